/*
 * Builds and shows one modal message dialog for an Activity, picking its title, body text, buttons
 * and click behaviour from an integer tag. A caller creates a DialogMessages instance, reads one
 * of its TAG constants and passes it to show_dialog together with the Activity that should host
 * the dialog. show_dialog inflates a shared layout with four text views: title, message, a
 * negative button and a positive button. A switch on the tag fills these views and attaches
 * listeners. Depending on the case, the positive button only dismisses the dialog, dismisses it
 * and finishes the Activity, or also clears stored account data. The update and server-error cases
 * additionally launch other apps through Intents.
 */
package com.velnorel.cscashfortimeapp.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velnorel.cscashfortimeapp.R;

/**
 * Holds no state of its own besides the tag constants, so one instance can be reused for any
 * number of dialogs, and each call builds a fresh Dialog.
 */
public class DialogMessages {

    /**
     * The tags are final instance fields set from constant expressions, so Java treats them as
     * compile-time constants and they can serve as case labels below. Because they are not static,
     * a caller needs an instance to read them. The values run from 0 to 25 without gaps or
     * duplicates. A new tag needs an unused value here, or the switch will not compile.
     */
    public final int TAG_NEW_UPDATE = 0;
    public final int TAG_ERROR_SERVER = 1;
    public final int TAG_ERROR_INTERNET = 2;
    public final int TAG_ERROR_NOADS = 3;
    public final int TAG_ERROR_EMAIL = 4;
    public final int TAG_ERROR_PASSWORD = 5;
    public final int TAG_BANNED = 6;
    public final int TAG_ERROR_FIELDS = 7;
    public final int TAG_SUCCESS_SAVE_EARNINGS = 8;
    public final int TAG_ERROR_SAVE_EARNINGS = 9;
    public final int TAG_NEED_FIELDS = 10;
    public final int TAG_ACCOUNT_CREATED = 11;
    public final int TAG_INVITED_ACCOUNT_CREATED = 12;
    public final int TAG_CONNECTION_ERROR = 13;
    public final int TAG_EMAIL_ALREADY_EXIST = 14;
    public final int TAG_CONNECTION_ERROR_CREATE_ACCOUNT = 15;
    public final int TAG_INVITECODE_ALREADY_EXIST = 16;
    public final int TAG_INVITECODE_NO_EXIST = 17;
    public final int TAG_IP = 18;
    public final int TAG_PASSWORDS_NOT_MATCH = 19;
    public final int TAG_PAYMENT_SUCCESS = 20;
    public final int TAG_PAYMENT_FAIL = 21;
    public final int TAG_PAYMENT_ON_PROCESS = 22;
    public final int TAG_PAYMENT_LOW_CASH = 23;
    public final int TAG_THANKS_CONFIRM = 24;
    public final int TAG_ALREADY_CONFIRM = 25;

    /**
     * The tag picks exactly one case of the switch. For example, show_dialog(activity, 1) matches
     * TAG_ERROR_SERVER and shows both buttons, while show_dialog(activity, 2) matches
     * TAG_ERROR_INTERNET and shows only the positive one. The dialog is shown before the method
     * returns, and the listeners close over the activity and dialog parameters.
     */
    public void show_dialog(final Activity activity, int tag) {

        // The Dialog is themed by DialogTheme and tied to the given Activity's window. The
        // AccountInfo built here is only used by the TAG_BANNED listener, but it is created on
        // every call.
        final Dialog dialog = new Dialog(activity, R.style.DialogTheme);
        final AccountInfo accountInfo = new AccountInfo(activity);

        // Android requires window features to be requested before content is set. Swapping this
        // with setContentView makes the feature request throw.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches cannot close the dialog, so the buttons wired below are
        // the only way this code dismisses it.
        dialog.setCancelable(false);

        // The layout must be set first. Otherwise the findViewById lookups below search an empty
        // window and return null, and the first setText would throw.
        dialog.setContentView(R.layout.dialog_message);

        // All four views come from dialog_message. Every case sets the title and message texts,
        // and most cases hide the negative view, so a layout change affects every tag.
        TextView tv_title = dialog.findViewById(R.id.tv_dialog_message_title);
        TextView tv_message = dialog.findViewById(R.id.tv_dialog_message_message);
        TextView tv_negative = dialog.findViewById(R.id.tv_dialog_message_negative);
        TextView tv_positive = dialog.findViewById(R.id.tv_dialog_message_positive);

        // A tag outside 0..25 matches no case. The dialog is then shown with whatever the layout
        // itself defines and no listener from this method, and since it is not cancelable, nothing
        // here can close it.
        switch (tag) {
            // Offers only a forward action: the user can leave for the app's link but cannot close
            // the dialog and stay.
            case TAG_NEW_UPDATE:
                tv_title.setText(activity.getString(R.string.dialog_messages_update_title));
                tv_message.setText(activity.getString(R.string.dialog_messages_update_message));
                // INVISIBLE keeps the button's space in the layout, unlike GONE, so the positive
                // button stays in place. Disabling it as well means the view cannot act on clicks
                // while hidden.
                tv_negative.setEnabled(false);
                tv_negative.setVisibility(View.INVISIBLE);
                tv_positive.setText(activity.getString(R.string.dialog_messages_update_positive));
                tv_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The link target comes from the app_link string resource and is opened
                        // with ACTION_VIEW, so the system chooses which installed app handles the
                        // URI.
                        Uri uri = Uri.parse(activity.getString(R.string.app_link));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                        // The dialog is dismissed before the Activity finishes, so its window is
                        // not still attached when the Activity is torn down. The Activity finishes
                        // after the link is launched, so the user returns to whatever screen was
                        // under it.
                        dialog.dismiss();
                        activity.finish();
                    }
                });
                break;
            // The only case that keeps the negative button visible. Here it offers to email
            // support, while the positive button closes the Activity.
            case TAG_ERROR_SERVER:
                tv_title.setText(activity.getString(R.string.dialog_messages_error_title));
                tv_message.setText(activity.getString(R.string.dialog_messages_error_message_server));
                tv_negative.setText(activity.getString(R.string.dialog_messages_error_negative));
                tv_negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_SENDTO with a bare mailto: URI limits matching apps to email
                        // handlers. The recipient and subject come from string resources through
                        // the standard extras.
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse("mailto:"));
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getString(R.string.email_support)});
                        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.email_subject_error_server));
                        // startActivity throws ActivityNotFoundException when nothing can handle
                        // the Intent. The check skips launching in that case, so the tap does
                        // nothing. The dialog is not dismissed on this path either way, so the
                        // user can still press the positive button.
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(intent);
                        }
                    }
                });
                tv_positive.setText(activity.getString(R.string.dialog_messages_error_positive));
                // Closing the dialog here also finishes the hosting Activity, so the user cannot
                // continue on a screen that failed to reach the server.
                tv_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        activity.finish();
                    }
                });
                break;
            // Unlike the server error, this case only dismisses and leaves the Activity running,
            // so the calling screen stays usable after a connectivity problem.
            case TAG_ERROR_INTERNET:
                tv_title.setText(activity.getString(R.string.dialog_messages_error_title));
                tv_message.setText(activity.getString(R.string.dialog_messages_error_message_internet));
                tv_negative.setEnabled(false);
                tv_negative.setVisibility(View.INVISIBLE);
                tv_positive.setText(activity.getString(R.string.dialog_messages_default_positive));
                tv_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            // Finishes the Activity after dismissing, like TAG_ERROR_SERVER, but offers no support
            // email.
            case TAG_ERROR_NOADS:
                tv_title.setText(activity.getString(R.string.dialog_messages_error_title));
                tv_message.setText(activity.getString(R.string.dialog_messages_error_message_noads));
                tv_negative.setEnabled(false);
                tv_negative.setVisibility(View.INVISIBLE);
                tv_positive.setText(activity.getString(R.string.dialog_messages_default_positive));
                tv_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        activity.finish();
                    }
                });
                break;
            // The email and password cases only dismiss, leaving the user on the form that
            // triggered them.
            case TAG_ERROR_EMAIL:
                tv_title.setText(activity.getString(R.string.dialog_messages_error_title));
                tv_message.setText(activity.getString(R.string.dialog_messages_error_message_email));
                tv_negative.setEnabled(false);
                tv_negative.setVisibility(View.INVISIBLE);
                tv_positive.setText(activity.getString(R.string.dialog_messages_default_positive));
                tv_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case TAG_ERROR_PASSWORD:
                tv_title.setText(activity.getString(R.string.dialog_messages_error_title));
                tv_message.setText(activity.getString(R.string.dialog_messages_error_message_password));
                tv_negative.setEnabled(false);
                tv_negative.setVisibility(View.INVISIBLE);
                tv_positive.setText(activity.getString(R.string.dialog_messages_default_positive));
                tv_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            // The ban dialog both shows the server-provided reason and logs the user out locally
            // when acknowledged.
            case TAG_BANNED:
                tv_title.setText(activity.getString(R.string.dialog_messages_banned_title));
                // The fixed resource text is directly followed by the static AppData.message with
                // no separator. If that field is null, Java string concatenation appends the text
                // "null".
                tv_message.setText(activity.getString(R.string.dialog_messages_banned_message) + AppData.message);
                tv_negative.setEnabled(false);
                tv_negative.setVisibility(View.INVISIBLE);
                tv_positive.setText(activity.getString(R.string.dialog_messages_default_positive));
                tv_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stored account data is cleared before the dismiss, using the AccountInfo
                        // created at the start of this call. The Activity itself is not finished
                        // here, so any move away from the current screen is up to the caller.
                        accountInfo.clearData();
                        dialog.dismiss();
                    }
                });
                break;
            // The field-validation, earnings and most account-creation cases from here on share
            // one shape: a hidden negative button and a positive button that only dismisses.
            case TAG_ERROR_FIELDS:
                tv_title.setText(activity.getString(R.string.dialog_messages_error_title));
                tv_message.setText(activity.getString(R.string.dialog_messages_error_message_fields));
                tv_negative.setEnabled(false);
                tv_negative.setVisibility(View.INVISIBLE);
                tv_positive.setText(activity.getString(R.string.dialog_messages_default_positive));
                tv_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            // The save-earnings success and failure dialogs differ only in their title and message
            // resources, and neither leaves the current screen.
            case TAG_SUCCESS_SAVE_EARNINGS:
                tv_title.setText(activity.getString(R.string.dialog_messages_success));
                tv_message.setText(activity.getString(R.string.dialog_messages_save_earnings_success));
                tv_negative.setEnabled(false);
                tv_negative.setVisibility(View.INVISIBLE);
                tv_positive.setText(activity.getString(R.string.dialog_messages_default_positive));
                tv_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case TAG_ERROR_SAVE_EARNINGS:
                tv_title.setText(activity.getString(R.string.dialog_messages_fail));
                tv_message.setText(activity.getString(R.string.dialog_messages_save_earnings_fail));
                tv_negative.setEnabled(false);
                tv_negative.setVisibility(View.INVISIBLE);
                tv_positive.setText(activity.getString(R.string.dialog_messages_default_positive));
                tv_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            // Uses the dialog_error_title resource, not the dialog_messages_error_title used by
            // the cases above, so the two titles can differ in the string resources.
            case TAG_NEED_FIELDS:
                tv_title.setText(activity.getString(R.string.dialog_error_title));
                tv_message.setText(activity.getString(R.string.dialog_need_fiels));
                tv_negative.setEnabled(false);
                tv_negative.setVisibility(View.INVISIBLE);
                tv_positive.setText(activity.getString(R.string.dialog_messages_default_positive));
                tv_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            // Both account-created cases finish the Activity after dismissing, so the user is
            // taken off the sign-up screen once the account exists.
            case TAG_ACCOUNT_CREATED:
                tv_title.setText(activity.getString(R.string.dialog_success_title));
                tv_message.setText(activity.getString(R.string.dialog_account_created));
                tv_negative.setEnabled(false);
                tv_negative.setVisibility(View.INVISIBLE);
                tv_positive.setText(activity.getString(R.string.dialog_messages_default_positive));
                tv_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        activity.finish();
                    }
                });
                break;
            // Identical to TAG_ACCOUNT_CREATED except for the message resource shown to invited
            // users.
            case TAG_INVITED_ACCOUNT_CREATED:
                tv_title.setText(activity.getString(R.string.dialog_success_title));
                tv_message.setText(activity.getString(R.string.dialog_invited_account_created));
                tv_negative.setEnabled(false);
                tv_negative.setVisibility(View.INVISIBLE);
                tv_positive.setText(activity.getString(R.string.dialog_messages_default_positive));
                tv_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        activity.finish();
                    }
                });
                break;
            // A general connection error only dismisses. TAG_CONNECTION_ERROR_CREATE_ACCOUNT below
            // behaves the same but has its own message text.
            case TAG_CONNECTION_ERROR:
                tv_title.setText(activity.getString(R.string.dialog_error_title));
                tv_message.setText(activity.getString(R.string.dialog_error_conection));
                tv_negative.setEnabled(false);
                tv_negative.setVisibility(View.INVISIBLE);
                tv_positive.setText(activity.getString(R.string.dialog_messages_default_positive));
                tv_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            // The duplicate-email, invite-code, IP and password-mismatch cases that follow all
            // keep the user on the current screen so the input can be corrected or retried.
            case TAG_EMAIL_ALREADY_EXIST:
                tv_title.setText(activity.getString(R.string.dialog_error_title));
                tv_message.setText(activity.getString(R.string.dialog_email_already_exist));
                tv_negative.setEnabled(false);
                tv_negative.setVisibility(View.INVISIBLE);
                tv_positive.setText(activity.getString(R.string.dialog_messages_default_positive));
                tv_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case TAG_CONNECTION_ERROR_CREATE_ACCOUNT:
                tv_title.setText(activity.getString(R.string.dialog_error_title));
                tv_message.setText(activity.getString(R.string.dialog_lost_connection_create_account));
                tv_negative.setEnabled(false);
                tv_negative.setVisibility(View.INVISIBLE);
                tv_positive.setText(activity.getString(R.string.dialog_messages_default_positive));
                tv_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            // Shows the dialog_error_generate_invitecode message when the tag reports that an
            // invite code already exists.
            case TAG_INVITECODE_ALREADY_EXIST:
                tv_title.setText(activity.getString(R.string.dialog_error_title));
                tv_message.setText(activity.getString(R.string.dialog_error_generate_invitecode));
                tv_negative.setEnabled(false);
                tv_negative.setVisibility(View.INVISIBLE);
                tv_positive.setText(activity.getString(R.string.dialog_messages_default_positive));
                tv_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case TAG_INVITECODE_NO_EXIST:
                tv_title.setText(activity.getString(R.string.dialog_error_title));
                tv_message.setText(activity.getString(R.string.dialog_invitecode_no_exist));
                tv_negative.setEnabled(false);
                tv_negative.setVisibility(View.INVISIBLE);
                tv_positive.setText(activity.getString(R.string.dialog_messages_default_positive));
                tv_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case TAG_IP:
                tv_title.setText(activity.getString(R.string.dialog_error_title));
                tv_message.setText(activity.getString(R.string.dialog_ip));
                tv_negative.setEnabled(false);
                tv_negative.setVisibility(View.INVISIBLE);
                tv_positive.setText(activity.getString(R.string.dialog_messages_default_positive));
                tv_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case TAG_PASSWORDS_NOT_MATCH:
                tv_title.setText(activity.getString(R.string.dialog_error_title));
                tv_message.setText(activity.getString(R.string.dialog_passwords_not_match));
                tv_negative.setEnabled(false);
                tv_negative.setVisibility(View.INVISIBLE);
                tv_positive.setText(activity.getString(R.string.dialog_messages_default_positive));
                tv_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            // The payment cases differ only in title and message resources. None of them finishes
            // the Activity or changes stored data.
            case TAG_PAYMENT_SUCCESS:
                tv_title.setText(activity.getString(R.string.dialog_success_title));
                tv_message.setText(activity.getString(R.string.dialog_payment_success));
                tv_negative.setEnabled(false);
                tv_negative.setVisibility(View.INVISIBLE);
                tv_positive.setText(activity.getString(R.string.dialog_messages_default_positive));
                tv_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case TAG_PAYMENT_FAIL:
                tv_title.setText(activity.getString(R.string.dialog_error_title));
                tv_message.setText(activity.getString(R.string.dialog_payment_fail));
                tv_negative.setEnabled(false);
                tv_negative.setVisibility(View.INVISIBLE);
                tv_positive.setText(activity.getString(R.string.dialog_messages_default_positive));
                tv_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            // An in-progress payment is shown under the error title rather than the success title.
            case TAG_PAYMENT_ON_PROCESS:
                tv_title.setText(activity.getString(R.string.dialog_error_title));
                tv_message.setText(activity.getString(R.string.dialog_payment_on_process));
                tv_negative.setEnabled(false);
                tv_negative.setVisibility(View.INVISIBLE);
                tv_positive.setText(activity.getString(R.string.dialog_messages_default_positive));
                tv_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            // The low-cash case only informs and dismisses. Nothing in this method checks or
            // changes any balance.
            case TAG_PAYMENT_LOW_CASH:
                tv_title.setText(activity.getString(R.string.dialog_error_title));
                tv_message.setText(activity.getString(R.string.dialog_payment_low_cash));
                tv_negative.setEnabled(false);
                tv_negative.setVisibility(View.INVISIBLE);
                tv_positive.setText(activity.getString(R.string.dialog_messages_default_positive));
                tv_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            // The two confirmation cases share the dismiss-only button. The thank-you uses the
            // success title, and the already-confirmed case uses the error title.
            case TAG_THANKS_CONFIRM:
                tv_title.setText(activity.getString(R.string.dialog_success_title));
                tv_message.setText(activity.getString(R.string.dialog_thanks_confirm));
                tv_negative.setEnabled(false);
                tv_negative.setVisibility(View.INVISIBLE);
                tv_positive.setText(activity.getString(R.string.dialog_messages_default_positive));
                tv_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case TAG_ALREADY_CONFIRM:
                tv_title.setText(activity.getString(R.string.dialog_error_title));
                tv_message.setText(activity.getString(R.string.dialog_already_confirm));
                tv_negative.setEnabled(false);
                tv_negative.setVisibility(View.INVISIBLE);
                tv_positive.setText(activity.getString(R.string.dialog_messages_default_positive));
                tv_positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
        }

        // Showing is the last step, after every view has its text and listeners, so the dialog
        // never appears half configured. Like other Android UI calls, it is expected to run on the
        // main thread.
        dialog.show();
    }
}
