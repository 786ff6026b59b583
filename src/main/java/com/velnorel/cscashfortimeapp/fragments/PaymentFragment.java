/*
 * Shows a list of payout methods, each with an icon and a minimum amount, and lets the user ask
 * the server for a payout by the chosen method. The adapter's row click decodes the Base64 balance
 * in AppData.cash and checks it against the row's minimum and the pending-request flag. If both
 * pass, paymentDialog collects a payout email, and processPayment posts the request to the
 * server's payment.php. A reply other than "0" or "1" sets AppData.paymentrequest and saves it
 * through an AppData instance, which blocks further requests until the flag is cleared.
 */
package com.velnorel.cscashfortimeapp.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnorel.cscashfortimeapp.R;
import com.velnorel.cscashfortimeapp.tools.AppData;
import com.velnorel.cscashfortimeapp.tools.DialogMessages;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;

public class PaymentFragment extends Fragment {

    private AppData app_data;
    private DialogMessages dialog_messages;

    private ListView listView;
    /**
     * Names, images and minimums are parallel lists read by the same row position, so an entry
     * added to one list needs a matching entry at the same index in the other two.
     */
    private ArrayList<String> payment_item_name = new ArrayList<>(Arrays.asList("PAYPAL",  "AMAZON",  "ITUNES",  "GOOGLE PLAYSTORE",  "FACEBOOK",  "BLIZZARD",  "MINECRAFT", "LEAGUE OF LEGENDS", "STEAM",  "PLAYSTATION"));
    /**
     * Filled in onCreateView rather than here. If the view is created again, the same ten ids are
     * appended again in the same order, so positions 0 to 9 still match and the extra entries are
     * never read.
     */
    private ArrayList<Integer> payment_item_image = new ArrayList<>();
    /**
     * Minimums are kept as strings so they can be shown directly in the row label; the click
     * handler parses them with Integer.valueOf.
     */
    private ArrayList<String> payment_item_min = new ArrayList<>(Arrays.asList("15",            "15",      "15",       "15",                 "15",        "25",         "25",         "15",               "25",    "25"));

    /**
     * Created once per view in onCreateView, reused by each processPayment call, and dismissed in
     * onDestroyView.
     */
    ProgressDialog progressDialog;

    /**
     * Written by the dialog's positive button just before processPayment reads it into the
     * request.
     */
    private String payment_email;

    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView =  inflater.inflate(R.layout.fragment_payment, container, false);
        payment_item_image.add(R.drawable.ic_payout_paypal);
        payment_item_image.add(R.drawable.ic_payout_amazon);
        payment_item_image.add(R.drawable.ic_payout_itunes);
        payment_item_image.add(R.drawable.ic_payout_google);
        payment_item_image.add(R.drawable.ic_payout_fb);
        payment_item_image.add(R.drawable.ic_payout_blizzard);
        payment_item_image.add(R.drawable.ic_payout_minecraft);
        payment_item_image.add(R.drawable.ic_payout_lol);
        payment_item_image.add(R.drawable.ic_payout_steam);
        payment_item_image.add(R.drawable.ic_payout_psn);

        app_data = new AppData(getActivity());
        dialog_messages = new DialogMessages();

        listView = rootView.findViewById(R.id.lv_fragment_payment);
        // The adapter receives the application context, but its inflater is built from
        // getActivity(), so rows inflate with the activity's theme.
        listView.setAdapter(new dataAdapter(getActivity().getApplicationContext()));

        progressDialog = new ProgressDialog(getActivity(), R.style.DialogTheme);

        // Every payout request from this fragment is posted to this one endpoint.
        url = getString(R.string.server_url) + "payment.php";

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed here so the spinner is not left showing on a window after the fragment's view
        // is gone.
        progressDialog.dismiss();
    }

    /**
     * Row adapter over the three parallel lists; item and id are both just the row position.
     */
    private class dataAdapter extends BaseAdapter {

        LayoutInflater layoutInflater;

        TextView tv_name;

        ImageView img_item;

        String message;

        Context context;

        public dataAdapter(Context context){

            this.context = context;
            layoutInflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {

            // The row count comes from the names list alone, so the image and minimum lists must
            // be at least this long.
            return payment_item_name.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call and convertView is ignored. tv_name and img_item
            // are overwritten each time, so they only hold the most recently built row.
            ViewGroup vg = (ViewGroup)layoutInflater.inflate(R.layout.payment_items_layout, null);
            tv_name = vg.findViewById(R.id.tv_payment_items_name);

            img_item = vg.findViewById(R.id.img_payment_items_layout);

            // For position 0 the label reads "PAYPAL (Min 15$)".
            tv_name.setText(payment_item_name.get(position) + " (Min " + payment_item_min.get(position) + "$)");

            img_item.setImageResource(payment_item_image.get(position));

            vg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Decodes the stored Base64 balance and compares it with the row's minimum.
                    // For example, a balance of 20.5 against "15" passes, while 12 against "25"
                    // shows the low-cash dialog instead.
                    if(Double.valueOf(new String(Base64.decode(AppData.cash, Base64.DEFAULT))) >= Integer.valueOf(payment_item_min.get(position))){

                        // Only one request may be pending; while the flag is set, a click shows
                        // the in-process message instead of the form.
                        if(!AppData.paymentrequest){

                            paymentDialog(payment_item_name.get(position));
                        }
                        else{

                            dialog_messages.show_dialog(getActivity(), dialog_messages.TAG_PAYMENT_ON_PROCESS);
                        }
                    }
                    else dialog_messages.show_dialog(getActivity(), dialog_messages.TAG_PAYMENT_LOW_CASH);
                }
            });

            return vg;
        }
    }

    /**
     * Builds a custom dialog titled with the method name, with an email field and cancel/confirm
     * text buttons. Confirm stores the email and starts processPayment for this method.
     */
    public void paymentDialog(final String title){

        final Dialog dialog = new Dialog(getActivity());

        // Window
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back or an outside touch won't close it; only the two buttons do.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_payment);

        // Widgets

        final EditText et_email = dialog.findViewById(R.id.et_dialog_payment_email);
        TextView tv_description = dialog.findViewById(R.id.tv_dialog_payment_description);
        TextView tv_title = dialog.findViewById(R.id.tv_dialog_payment_title);

        TextView tv_negative = dialog.findViewById(R.id.tv_dialog_payment_negative);
        TextView tv_positive = dialog.findViewById(R.id.tv_dialog_payment_positive);

        // Logic
        tv_title.setText(title);

        // Only PAYPAL and AMAZON have their own description; every other method falls to the
        // default text.
        switch (title){

            case "PAYPAL": tv_description.setText(getString(R.string.dialog_paypal_desc)); break;
            case "AMAZON": tv_description.setText(getString(R.string.dialog_amazon_desc)); break;
            default: tv_description.setText(getString(R.string.dialog_default_desc)); break;
        }

        // Event

        tv_negative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        tv_positive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The dialog is dismissed first, but et_email is still readable because its view
                // object lives on after dismissal.
                dialog.dismiss();

                payment_email = et_email.getText().toString();

                processPayment(title);
            }
        });

        dialog.show();
    }

    /**
     * Shows a blocking spinner and posts the account email, the decoded balance, the payout email
     * and the method name. The reply body decides which message dialog appears.
     */
    public void processPayment(final String method){

        progressDialog.setTitle(getString(R.string.fragment_payment_dialog_title_b));
        progressDialog.setMessage(getString(R.string.fragment_payment_dialog_message_b));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        AsyncHttpClient httpClient = new AsyncHttpClient();

        RequestParams params = new RequestParams();

        params.put("email", AppData.email);
        // The payment amount sent is the whole decoded balance, not the row's minimum.
        params.put("payment", new String(Base64.decode(AppData.cash, Base64.DEFAULT)));
        params.put("payment_email", payment_email);
        params.put("method", method);

        httpClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String content = new String(responseBody);

                progressDialog.dismiss();

                // The reply text is matched exactly: "0" means a connection error, "1" means the
                // request failed, and any other text, empty included, counts as success.
                switch (content) {

                    case "0": if (isAdded()) dialog_messages.show_dialog(getActivity(), dialog_messages.TAG_CONNECTION_ERROR); break;
                    case "1": if (isAdded()) dialog_messages.show_dialog(getActivity(), dialog_messages.TAG_PAYMENT_FAIL); break;

                    default:

                        // The static flag is set before update, because update reads
                        // AppData.paymentrequest when it writes the TAG_SAVE_PAYMENTREQUEST entry.
                        AppData.paymentrequest = true;
                        app_data.update(app_data.TAG_SAVE_PAYMENTREQUEST);

                        // The reply may arrive after the fragment has been detached; isAdded
                        // guards the getActivity() call that the dialog needs.
                        if (isAdded()) dialog_messages.show_dialog(getActivity(), dialog_messages.TAG_PAYMENT_SUCCESS);
                    break;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                progressDialog.dismiss();

                if (isAdded()) dialog_messages.show_dialog(getActivity(), dialog_messages.TAG_ERROR_SERVER);
            }
        });
    }
}
