/*
 * Lets a user sign in with email and password, or open RegisterActivity. The login button checks
 * that both fields are non-empty, shows a blocking spinner and posts the fields to the server's
 * xlogin.php. The text reply either picks an error dialog or is stored through AppData. After
 * that, check_info opens MainActivity unless the user is banned.
 */
package com.velnorel.cscashfortimeapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velnorel.cscashfortimeapp.tools.AppData;
import com.velnorel.cscashfortimeapp.tools.DialogMessages;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class LoginActivity extends AppCompatActivity
    {
        private EditText et_email, et_password;
        /**
         * One ProgressDialog is reused for every attempt. It is shown before the request and
         * dismissed in both response callbacks.
         */
        private ProgressDialog progress_dialog;
        private AppData app_data;
        private DialogMessages dialog_messages;


        @Override
        protected void onCreate (Bundle savedInstanceState)
            {
                super.onCreate(savedInstanceState);
                this.setContentView(R.layout.activity_login);
                Button bt_login = this.findViewById(R.id.bt_activity_login_login);
                TextView tv_register = this.findViewById(R.id.tv_activity_login_register);
                this.et_email = this.findViewById(R.id.et_activity_login_email);
                this.et_password = this.findViewById(R.id.et_activity_login_password);
                this.progress_dialog = new ProgressDialog(this, R.style.DialogTheme);
                this.app_data = new AppData(this);
                this.dialog_messages = new DialogMessages();
                // The register link only starts RegisterActivity. This screen is not finished, so
                // back returns here.
                tv_register.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick (View view)
                            {
                                Intent intent = new Intent(LoginActivity.this.getApplicationContext(), RegisterActivity.class);
                                LoginActivity.this.startActivity(intent);
                            }
                    });
                bt_login.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick (View view)
                            {
                                // Both fields must be non-empty. The text is compared with the
                                // empty string without trimming, so a field holding only spaces
                                // passes this check.
                                if (!LoginActivity.this.et_email.getText().toString().equals("")
                                    && !LoginActivity.this.et_password.getText().toString().equals(""))
                                    {
                                        LoginActivity.this.progress_dialog.setTitle(LoginActivity.this.getString(R.string.activity_login_dialog_title));
                                        LoginActivity.this.progress_dialog
                                                .setMessage(LoginActivity.this.getString(R.string.activity_login_dialog_message_a));
                                        LoginActivity.this.progress_dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                        // Not cancelable, so the user cannot dismiss the spinner;
                                        // each response path below has to dismiss it.
                                        LoginActivity.this.progress_dialog.setCancelable(false);
                                        LoginActivity.this.progress_dialog.show();
                                        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
                                        String url = LoginActivity.this.getString(R.string.server_url) + "xlogin.php";
                                        RequestParams requestParams = new RequestParams();
                                        // The field text is sent as typed, under the same email
                                        // and password keys that InitActivity uses for its silent
                                        // login.
                                        requestParams.put("email", LoginActivity.this.et_email.getText().toString());
                                        requestParams.put("password", LoginActivity.this.et_password.getText().toString());
                                        asyncHttpClient.post(url, requestParams, new AsyncHttpResponseHandler()
                                            {
                                                @Override
                                                public void onSuccess (int statusCode, Header[] headers, byte[] responseBody)
                                                    {
                                                        // Dismissed first so the spinner does not cover the
                                                        // error dialog or the next activity. Unlike
                                                        // InitActivity, this parses any success callback and
                                                        // does not check for status 200.
                                                        LoginActivity.this.progress_dialog.dismiss();
                                                        final String response_string = new String(responseBody);
                                                        // Exact match on the reply text: 0, 1 and 2 select
                                                        // the server, password and email error dialogs, and
                                                        // anything else counts as the user's data.
                                                        switch (response_string)
                                                            {
                                                                case "0":
                                                                    LoginActivity.this.dialog_messages
                                                                            .show_dialog(LoginActivity.this, LoginActivity.this.dialog_messages.TAG_ERROR_SERVER);
                                                                    break;
                                                                case "1":
                                                                    LoginActivity.this.dialog_messages
                                                                            .show_dialog(LoginActivity.this, LoginActivity.this.dialog_messages.TAG_ERROR_PASSWORD);
                                                                    break;
                                                                case "2":
                                                                    LoginActivity.this.dialog_messages
                                                                            .show_dialog(LoginActivity.this, LoginActivity.this.dialog_messages.TAG_ERROR_EMAIL);
                                                                    break;
                                                                default: // If success.
                                                                    // The reply is saved before check_info runs, so
                                                                    // check_info reads AppData.banned only after
                                                                    // save_data.
                                                                    LoginActivity.this.app_data.save_data(response_string);
                                                                    LoginActivity.this.check_info();
                                                                    break;
                                                            }
                                                    }

                                                @Override
                                                public void onFailure (int statusCode, Header[] headers, byte[] responseBody, Throwable error)
                                                    {
                                                        // Any network or HTTP failure shows the server
                                                        // error. The fields keep their text, so the user can
                                                        // press login again.
                                                        LoginActivity.this.progress_dialog.dismiss();
                                                        LoginActivity.this.dialog_messages
                                                                .show_dialog(LoginActivity.this, LoginActivity.this.dialog_messages.TAG_ERROR_SERVER);
                                                    }
                                            });
                                    }
                                else
                                    {
                                        // Reached when either field is empty; no request is sent.
                                        LoginActivity.this.dialog_messages
                                                .show_dialog(LoginActivity.this, LoginActivity.this.dialog_messages.TAG_ERROR_FIELDS);
                                    }
                            }
                    });
            }


        /**
         * Opens MainActivity and finishes this screen so back does not return to login. If
         * AppData.banned is set, it shows only the banned dialog and the user stays here.
         */
        private void check_info ()
            {
                if (AppData.banned)
                    {
                        this.dialog_messages.show_dialog(this, this.dialog_messages.TAG_BANNED);
                    }
                else
                    {
                        Intent intent = new Intent(this, MainActivity.class);
                        this.startActivity(intent);
                        this.finish();
                    }
            }
    }
