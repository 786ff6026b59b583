/*
 * Collects a new account's name, gender, email, password and optional invite code, checks them on
 * the device and posts them to the server's registration script. onCreate binds the views, fills
 * the gender spinner from a string-array resource and links the show-password checkbox to both
 * password fields. onClickRegister reads the views bound in onCreate, so it can only run after it.
 * The server answers with a short code in the response body, and that code picks a DialogMessages
 * tag to show. A non-cancelable progress dialog stays on screen from the send until one of the
 * HTTP callbacks dismisses it.
 */
package com.velnorel.cscashfortimeapp;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import com.velnorel.cscashfortimeapp.tools.DialogMessages;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class RegisterActivity extends AppCompatActivity {

    //Tools
    private DialogMessages dialog_messages;
    private FragmentManager fragmentManager;
    /**
     * One dialog instance is reused for every registration attempt; onClickRegister sets it up and
     * shows it, and whichever HTTP callback fires dismisses it.
     */
    private ProgressDialog progressDialog;

    //Elements
    private EditText et_name;
    private EditText et_email;
    private EditText et_password;
    private EditText et_confirmpassword;
    private EditText et_invitecode;

    /**
     * A single checkbox switches both password fields between masked and plain display together.
     */
    private CheckBox cb_password;

    /**
     * Its entries come from the activity_register_gender array, and the selected entry's text is
     * sent as the gender parameter.
     */
    private Spinner sp_gender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        //Init tools
        dialog_messages = new DialogMessages();
        cb_password = findViewById(R.id.cb_activity_register_password);
        fragmentManager = getFragmentManager();
        // Created once with DialogTheme, so each later registration attempt only sets its texts
        // and calls show().
        progressDialog = new ProgressDialog(this,R.style.DialogTheme);
        sp_gender = findViewById(R.id.sp_activity_register_gender);

        //Init elements
        et_password = findViewById(R.id.et_activity_register_password);
        et_confirmpassword = findViewById(R.id.et_activity_register_confirmpassword);
        et_email = findViewById(R.id.et_activity_register_email);
        et_name = findViewById(R.id.et_activity_register_name);
        et_invitecode = findViewById(R.id.et_activity_register_invitecode);

        //Add toolbar
        if(getSupportActionBar() != null){
            //Add button back
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            //Add logo
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        //Add data to spinner gender
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.activity_register_gender, android.R.layout.simple_spinner_item);
        // The closed spinner uses simple_spinner_item, while the open list uses the dropdown
        // layout set here.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        sp_gender.setAdapter(adapter);

        //Set checkbox password listener
        cb_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                //If is false
                if(isChecked == false){
                    //Hide the password
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_confirmpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else{
                    //Show the password
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_confirmpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });
    }

    //Function for button registration
    public void onClickRegister(View view){
        //Check if all inputs are no empty
        if(!et_name.getText().toString().equals("") && !et_email.getText().toString().equals("")
                && !et_password.getText().toString().equals("") &&
                !et_confirmpassword.getText().toString().equals("")){

            // Reached only when name, email and both passwords are non-empty; the invite code may
            // be empty, and a field holding only spaces passes the emptiness test. The comparison
            // is exact and case-sensitive, and no request is built unless it holds.
            if(et_password.getText().toString().equals(et_confirmpassword.getText().toString())){
                //Init connection parameters
                AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
                // Plain concatenation, so no separator is added between the server_url resource
                // and the script name.
                String url = getString(R.string.server_url)+"registeer.php";
                RequestParams params = new RequestParams();

                //Add dialog progress
                progressDialog.setTitle(getString(R.string.activity_register_dialog_title_a));
                progressDialog.setMessage(getString(R.string.activity_register_dialog_message_a));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Because the dialog cannot be cancelled, the form stays covered while the request
                // is in flight; only the callbacks below dismiss it.
                progressDialog.setCancelable(false);
                progressDialog.show();

                //Get data to send to server
                params.put("name", et_name.getText().toString());
                // Sends the visible text of the selected spinner entry, not its position.
                params.put("gender", sp_gender.getSelectedItem().toString());
                params.put("email", et_email.getText().toString());
                params.put("password", et_password.getText().toString());

                //Check if is invite code
                if(!et_invitecode.getText().toString().equals("")){
                    //Add invitecode
                    params.put("invitecode", et_invitecode.getText().toString());
                }

                //Send request to server
                asyncHttpClient.post(url, params, new AsyncHttpResponseHandler() {
                    // The library calls onSuccess for statuses below 300, and the check against
                    // 200 narrows this further, so any other 2xx status only closes the progress
                    // dialog.
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        //Hide dialog progress
                        progressDialog.dismiss();

                        //Check the status of requirement
                        if (statusCode == 200) {
                            //Convert bytes to string
                            String server_response = new String(responseBody);

                            //Show the dialog matching the server response code
                            switch (server_response) {
                                // The decoded body is matched as a whole string, so a reply with
                                // extra whitespace or a trailing newline matches no case and shows
                                // no dialog. For example, a body of "1" shows the email-exists
                                // dialog, but "1\n" shows nothing.
                                case "100":
                                    dialog_messages.show_dialog(RegisterActivity.this, dialog_messages.TAG_ACCOUNT_CREATED);
                                    break;
                                case "200":
                                    dialog_messages.show_dialog(RegisterActivity.this, dialog_messages.TAG_INVITED_ACCOUNT_CREATED);
                                    break;
                                case "0":
                                    dialog_messages.show_dialog(RegisterActivity.this, dialog_messages.TAG_CONNECTION_ERROR);
                                    break;
                                case "1":
                                    dialog_messages.show_dialog(RegisterActivity.this, dialog_messages.TAG_EMAIL_ALREADY_EXIST);
                                    break;
                                case "2":
                                    dialog_messages.show_dialog(RegisterActivity.this, dialog_messages.TAG_CONNECTION_ERROR_CREATE_ACCOUNT);
                                    break;
                                case "3":
                                    dialog_messages.show_dialog(RegisterActivity.this, dialog_messages.TAG_INVITECODE_ALREADY_EXIST);
                                    break;
                                case "4":
                                    dialog_messages.show_dialog(RegisterActivity.this, dialog_messages.TAG_INVITECODE_NO_EXIST);
                                    break;
                                case "5":
                                    dialog_messages.show_dialog(RegisterActivity.this, dialog_messages.TAG_IP);
                                    break;
                            }
                        }
                    }

                    // Covers both network errors and statuses of 300 or above; each dismisses the
                    // progress dialog and then shows the same account-creation error dialog.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        //Hide dialog progress
                        progressDialog.dismiss();
                        dialog_messages.show_dialog(RegisterActivity.this, dialog_messages.TAG_CONNECTION_ERROR_CREATE_ACCOUNT);
                    }
                });
            //If password no match
            }else{
                // A mismatch shows its dialog and sends nothing.
                dialog_messages.show_dialog(this, dialog_messages.TAG_PASSWORDS_NOT_MATCH);
            }
        //If one or more inputs are empty
        }else{
            // Any empty field among name, email, password and confirmation ends up here, before
            // the passwords are compared.
            dialog_messages.show_dialog(this, dialog_messages.TAG_NEED_FIELDS);
        }
    }

    //Function for toolbar
    public boolean onOptionsItemSelected(MenuItem item) {
        //Button back
        if (item.getItemId() == android.R.id.home) {
            // The action-bar up arrow closes this activity and returns to whichever screen started
            // it; the call still falls through to super.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
