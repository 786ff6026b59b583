/*
 * Hosts the signed-in part of the app: a navigation drawer that swaps fragments into R.id.frame, a
 * refreshing banner ad, a PollFish indicator and a toolbar cash label. Menu clicks set the static
 * nav_item_index and CURRENT_TAG. loadSelectedFragment then syncs the checked item and the title
 * and posts the fragment swap to handler. While HomeFragment.is_counting is true, fragment swaps,
 * the offer wall and logout are refused with a toast. logOut clears AppData and returns to
 * LoginActivity after 3 s. updateToolbarCash is static and writes through the static tv_cash.
 */
package com.velnorel.cscashfortimeapp;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.adscendmedia.sdk.ui.OffersActivity;
import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.velnorel.cscashfortimeapp.fragments.AccountFragment;
import com.velnorel.cscashfortimeapp.fragments.DailyFragment;
import com.velnorel.cscashfortimeapp.fragments.DefaultFragment;
import com.velnorel.cscashfortimeapp.fragments.HomeFragment;
import com.velnorel.cscashfortimeapp.fragments.InviteFragment;
import com.velnorel.cscashfortimeapp.fragments.PaymentFragment;
import com.velnorel.cscashfortimeapp.fragments.WinMoreFragment;
import com.velnorel.cscashfortimeapp.tools.AppData;
import com.pollfish.constants.Position;
import com.pollfish.main.PollFish;

public class MainActivity extends AppCompatActivity
    {
        /**
         * Fragment tags. CURRENT_TAG is used both as the transaction tag and to detect that the
         * chosen fragment is already shown.
         */
        private static final String TAG_HOME = "home";
        private static final String TAG_ACCOUNT = "account";
        private static final String TAG_PAYMENT = "payment";
        private static final String TAG_WINMORE = "winmore";
        private static final String TAG_INVITE = "invite";
        private static final String TAG_DAILY = "daily";
        private static final String TAG_LOGOUT = "logout";
        /**
         * Static, so the selected section outlives this activity instance; it is always set
         * together with nav_item_index.
         */
        public static String CURRENT_TAG = TAG_HOME;

        /**
         * A static reference to a view, so updateToolbarCash can be called without an instance. It
         * points at the label of the most recent MainActivity whose onCreate ran.
         */
        @SuppressLint ("StaticFieldLeak")
        private static TextView tv_cash;
        /**
         * Index shared by the drawer menu item positions, activity_titles and the cases of
         * getSelectedFragment; all three must follow the same order.
         */
        public static int nav_item_index = 0;
        private String[] activity_titles;
        private DrawerLayout drawer;
        private AppData app_data;
        private NavigationView navigation_view;
        private Handler handler;
        private ProgressDialog progress_dialog;
        private Toolbar tool_bar;
        /**
         * When true, back from a non-home section first returns to home before leaving the
         * activity.
         */
        boolean shouldLoadHomeFragOnBackPress = true;


        @Override
        protected void onCreate (Bundle savedInstanceState)
            {
                super.onCreate(savedInstanceState);

                setContentView(R.layout.activity_main);

                // Get AppData object
                this.app_data = new AppData(this);

                // Set ad
                final AppLovinAdView adView = findViewById(R.id.ad_view);
                // Starts the first banner load; the listeners below keep it refreshing.
                adView.loadNextAd();

                // You can set an Ad Load Listener here to be notified when the SDK loads a new ad.
                adView.setAdLoadListener(new AppLovinAdLoadListener()
                    {
                        // After each ad is received, the next load is scheduled 30 × 1000 = 30000
                        // ms later on handler, so the banner refreshes every 30 s. onDestroy
                        // clears these posts.
                        @Override
                        public void adReceived (AppLovinAd appLovinAd)
                            {
                                // Look for the ad every 30 seconds
                                MainActivity.this.handler.postDelayed(new Runnable()
                                    {
                                        @Override
                                        public void run ()
                                            {
                                                adView.loadNextAd();
                                            }
                                    }, 30 * 1000);
                            }

                        @Override
                        public void failedToReceiveAd (int errorCode)
                            {
                                // A failed load retries at once, with no delay.
                                adView.loadNextAd();
                            }
                    });

                // And an Ad Click Listener if you're so inclined.
                adView.setAdClickListener(new AppLovinAdClickListener()
                    {
                        @Override
                        public void adClicked (AppLovinAd appLovinAd)
                            {
                                // A click also loads the next ad straight away.
                                adView.loadNextAd();
                            }
                    });

                // Get toolbar references.
                this.tool_bar = this.findViewById(R.id.toolbar);
                // Assigned to the static field so updateToolbarCash can reach it. The
                // updateToolbarCash call at the end of onCreate depends on this line having run.
                tv_cash = this.findViewById(R.id.tv_app_bar_cash);

                this.setSupportActionBar(this.tool_bar);

                // Create progress dialog.
                this.progress_dialog = new ProgressDialog(this, R.style.DialogTheme);

                // Create handler.
                this.handler = new Handler();

                //App key
                String app_key = "YOUR_POLLFISH_API_KEY";

                //Initialize PollFish
                PollFish.ParamsBuilder paramsBuilder = new PollFish.ParamsBuilder(app_key)
                        .indicatorPosition(Position.BOTTOM_RIGHT)
                        .build();
                // PollFish starts with the key above and shows its indicator in the bottom-right
                // corner.
                PollFish.initWith(MainActivity.this, paramsBuilder);

                this.drawer = this.findViewById(R.id.drawer_layout);
                this.navigation_view = this.findViewById(R.id.nav_view);
                // A null tint list keeps the menu icons in their own colours instead of the
                // default tint.
                navigation_view.setItemIconTintList(null);

                // Set header info
                View nav_header = navigation_view.getHeaderView(0);
                TextView tv_name = nav_header.findViewById(R.id.tv_nav_header_main_name);
                // The drawer header shows AppData.name as it is when onCreate runs; nothing here
                // refreshes it later.
                tv_name.setText(AppData.name);

                // Titles are looked up by nav_item_index, so the array needs an entry for every
                // index in use.
                this.activity_titles = this.getResources().getStringArray(R.array.nav_item_activity_titles);

                setUpNavigationView();

                // The home fragment is loaded only on first creation; after a recreate the
                // fragment manager restores the fragment that was shown.
                if (savedInstanceState == null)
                    {
                        nav_item_index = 0;
                        CURRENT_TAG = TAG_HOME;
                        loadSelectedFragment();
                    }

                // Fills the cash label once at startup from AppData.cash.
                updateToolbarCash();
            }


        /**
         * Applies the current nav_item_index and CURRENT_TAG. It checks the menu item and sets the
         * title, and if a fragment tagged CURRENT_TAG is already attached it only closes the
         * drawer. Otherwise it posts the swap to handler, so the swap runs after this method has
         * closed the drawer and invalidated the menu.
         */
        private void loadSelectedFragment ()
            {
                // selecting appropriate nav menu item.
                selectNavMenu();

                // Set toolbar title.
                setToolbarTitle();

                // if user select the current navigation menu again, don't do anything, just close the navigation drawer.
                if (getSupportFragmentManager().findFragmentByTag(CURRENT_TAG) != null)
                    {
                        drawer.closeDrawers();

                        return;
                    }

                // Swap the fragment from the handler's queue.
                Runnable mPendingRunnable = new Runnable()
                {
                    @Override
                    public void run ()
                        {
                            // While HomeFragment.is_counting is true, the fragment is not replaced
                            // and only a toast is shown.
                            if (HomeFragment.is_counting)
                                {
                                    Toast.makeText(MainActivity.this.getApplicationContext(), MainActivity.this.getString(R.string.activity_main_toast_message_a), Toast.LENGTH_SHORT).show();
                                }
                            else
                                {
                                    Fragment fragment = getSelectedFragment();
                                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                    fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                    fragmentTransaction.replace(R.id.frame, fragment, CURRENT_TAG);
                                    // commitAllowingStateLoss lets the posted swap commit even if
                                    // the activity state was saved before it ran; in that case
                                    // this transaction is lost on restore.
                                    fragmentTransaction.commitAllowingStateLoss();
                                }
                        }
                };

                this.handler.post(mPendingRunnable);

                // closing drawer on item click
                drawer.closeDrawers();

                // refresh toolbar menu
                invalidateOptionsMenu();
            }


        /**
         * Maps nav_item_index to a new fragment instance; any index outside 0 to 5 gives
         * DefaultFragment.
         */
        private Fragment getSelectedFragment ()
            {
                switch (nav_item_index)
                    {
                        case 0: // home
                            return new HomeFragment();
                        case 1: // account
                            return new AccountFragment();
                        case 2: // payment
                            return new PaymentFragment();
                        case 3:
                            return new WinMoreFragment();
                        case 4:
                            return new InviteFragment();
                        case 5:
                            return new DailyFragment();
                        default:
                            return new DefaultFragment();
                    }
            }


        private void setToolbarTitle ()
            {
                // getSupportActionBar returns null until setSupportActionBar has run in onCreate.
                if (this.getSupportActionBar() != null)
                    this.getSupportActionBar().setTitle(this.activity_titles[nav_item_index]);
            }


        private void selectNavMenu ()
            {
                // getItem works by position, so the order of the drawer menu items must match
                // nav_item_index.
                this.navigation_view.getMenu().getItem(nav_item_index).setChecked(true);
            }


        /**
         * Signs the user out. It shows a non-cancelable spinner and clears stored data through
         * app_data.update(TAG_CLEAR_DATA). After 3000 ms it dismisses the spinner, opens
         * LoginActivity and finishes this activity.
         */
        private void logOut ()
            {
                this.progress_dialog.setTitle(this.getString(R.string.activity_main_progessdialog_title));
                this.progress_dialog.setMessage(this.getString(R.string.activity_main_progressdialog_message));
                this.progress_dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                this.progress_dialog.setCancelable(false);
                this.progress_dialog.show();

                this.app_data.update(this.app_data.TAG_CLEAR_DATA);
                // This Handler is separate from the handler field, so the
                // removeCallbacksAndMessages call in onDestroy does not cancel this post.
                new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run ()
                            {
                                MainActivity.this.progress_dialog.dismiss();

                                Intent intent;
                                intent = new Intent(MainActivity.this, LoginActivity.class);
                                MainActivity.this.startActivity(intent);
                                MainActivity.this.finish();
                            }
                    }, 3000); // 3000 milliseconds.
            }


        /**
         * Wires the drawer menu listener and the hamburger toggle. onCreate calls it after drawer,
         * navigation_view and tool_bar are found, because the toggle needs all three.
         */
        private void setUpNavigationView ()
            {
                //Setting Navigation View Item Selected Listener to handle the item click of the navigation menu.
                this.navigation_view.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener()
                {
                    // This method will trigger on item Click of navigation menu
                    @Override
                    public boolean onNavigationItemSelected (@NonNull MenuItem menuItem)
                        {
                            // Check to see which item was being clicked and perform appropriate action
                            switch (menuItem.getItemId())
                                {
                                    case R.id.nav_home:
                                        // Section items only set the index and tag; the common
                                        // code after the switch then calls loadSelectedFragment.
                                        MainActivity.nav_item_index = 0;
                                        CURRENT_TAG = TAG_HOME;
                                        break;

                                    case R.id.nav_myaccount:
                                        MainActivity.nav_item_index = 1;
                                        CURRENT_TAG = TAG_ACCOUNT;
                                        break;

                                    case R.id.nav_exchange:
                                        MainActivity.nav_item_index = 2;
                                        CURRENT_TAG = TAG_PAYMENT;
                                        break;

                                    case R.id.nav_winmore:
                                        // The offer wall opens as its own activity and leaves
                                        // nav_item_index and CURRENT_TAG unchanged.
                                        // loadSelectedFragment below therefore finds the current
                                        // fragment and only closes the drawer.
                                        if (HomeFragment.is_counting)
                                            {
                                                Toast.makeText(MainActivity.this.getApplicationContext(), MainActivity.this.getString(R.string.activity_main_toast_message_a), Toast.LENGTH_SHORT).show();
                                            }
                                        else
                                            {
                                                Intent intent = OffersActivity.getIntentForOfferWall(getApplicationContext(), "YOUR_ADSCEND_PUBLISHER_ID", "YOUR_ADSCEND_ADWALL_ID", "money");
                                                startActivity(intent);
                                            }

                                        break;

                                    case R.id.nav_invitefriends:
                                        MainActivity.nav_item_index = 4;
                                        CURRENT_TAG = TAG_INVITE;
                                        break;

                                    case R.id.nav_daily:
                                        MainActivity.nav_item_index = 5;
                                        CURRENT_TAG = TAG_DAILY;
                                        break;

                                    case R.id.nav_logout:
                                        // Logout is refused while the home counter runs; otherwise
                                        // logOut schedules the move to LoginActivity.
                                        if (HomeFragment.is_counting)
                                            {
                                                Toast.makeText(MainActivity.this.getApplicationContext(), MainActivity.this.getString(R.string.activity_main_toast_message_a), Toast.LENGTH_SHORT).show();
                                            }
                                        else
                                            {
                                                CURRENT_TAG = TAG_LOGOUT;
                                                MainActivity.this.logOut();
                                            }
                                        break;

                                    case R.id.nav_about_us:
                                        // These two items only close the drawer and return early,
                                        // skipping the check-state code and loadSelectedFragment.
                                        MainActivity.this.drawer.closeDrawers();
                                        return true;

                                    case R.id.nav_privacy_policy:
                                        MainActivity.this.drawer.closeDrawers();
                                        return true;

                                    default:
                                        break;
                                }

                            //Checking if the item is in checked state or not, if not make it in checked state
                            if (menuItem.isChecked())
                                {
                                    menuItem.setChecked(false);
                                }
                            else
                                {
                                    menuItem.setChecked(true);
                                }
                            // Whatever the toggle above did, this line leaves the item checked.
                            menuItem.setChecked(true);

                            loadSelectedFragment();

                            return true;
                        }
                });

                // Create the drawer toggle.
                ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, this.drawer, this.tool_bar, R.string.openDrawer, R.string.closeDrawer)
                {
                    @Override
                    public void onDrawerClosed (View drawerView)
                        {
                            // Triggered once the drawer closes.
                            super.onDrawerClosed(drawerView);
                        }

                    @Override
                    public void onDrawerOpened (View drawerView)
                        {
                            // Triggered once the drawer opens.
                            super.onDrawerOpened(drawerView);
                        }
                };

                //Setting the actionbarToggle to drawer layout
                this.drawer.addDrawerListener(actionBarDrawerToggle);

                //calling sync state is necessary or else your hamburger icon wont show up
                actionBarDrawerToggle.syncState();
            }


        @Override
        public void onBackPressed ()
            {
                // Back first closes an open drawer. If the drawer is closed and the section is not
                // home, it loads home. Only on home does it fall through to the default back
                // action.
                if (this.drawer.isDrawerOpen(GravityCompat.START))
                    {
                        this.drawer.closeDrawers();
                    }
                else
                    {
                        // This code loads home fragment when back key is pressed when user is in other fragment than home.
                        if (this.shouldLoadHomeFragOnBackPress)
                            {
                                // checking if user is on other navigation menu rather than home
                                if (nav_item_index != 0)
                                    {
                                        nav_item_index = 0;
                                        CURRENT_TAG = TAG_HOME;
                                        loadSelectedFragment();

                                        return;
                                    }
                            }

                        super.onBackPressed();
                    }
            }


        @Override
        protected void onDestroy ()
            {
                super.onDestroy();
                ((AppLovinAdView) this.findViewById(R.id.ad_view)).setAdLoadListener(null);
                // Drops every pending post on handler, including the 30 s banner reloads, so none
                // of them runs after the activity is destroyed.
                this.handler.removeCallbacksAndMessages(null);
            }


        /**
         * Decodes AppData.cash from Base64 into text and prefixes a dollar sign; for example,
         * decoded text 12.50 makes the label read $12.50. It writes through the static tv_cash, so
         * MainActivity's onCreate must have run first.
         */
        @SuppressLint ("SetTextI18n")
        public static void updateToolbarCash ()
            {
                // Decoding uses Base64.DEFAULT and the platform default charset. Input that is not
                // valid Base64 makes Base64.decode throw IllegalArgumentException.
                tv_cash.setText(new String(Base64.decode(AppData.cash, Base64.DEFAULT)));
                tv_cash.setText("$" + tv_cash.getText());
            }
    }
