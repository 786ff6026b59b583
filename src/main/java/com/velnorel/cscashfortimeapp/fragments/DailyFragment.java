/*
 * Offers a once-only daily assistance confirmation. The button posts the user's email, a fixed
 * cash value and a section name to the server's update script. On success it marks AppData as
 * confirmed, increments the assistance count and calls update on an AppData instance. The static
 * AppData.assistanceconfirm flag is read here before any request is sent, so after one success
 * further taps only show the already-confirmed dialog.
 */
package com.velnorel.cscashfortimeapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velnorel.cscashfortimeapp.R;
import com.velnorel.cscashfortimeapp.tools.AppData;
import com.velnorel.cscashfortimeapp.tools.DialogMessages;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class DailyFragment extends Fragment {
    //Init tools
    private DialogMessages dialog_messages;
    /**
     * Only update() is called on this instance; every other AppData value used here is a static
     * field.
     */
    private AppData app_data;

    //Default function
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //Set window
        View view = inflater.inflate(R.layout.fragment_daily, container, false);

        //Get elements
        Button btAssistance = view.findViewById(R.id.bt_fragment_daily_assistance);

        //Init tools
        app_data = new AppData(getActivity());
        dialog_messages = new DialogMessages();

        //Set assistance button listener
        btAssistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Check if you dont make it before
                if(AppData.assistanceconfirm == false) {

                    //Init connection parameters
                    AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
                    RequestParams requestParams = new RequestParams();
                    String url = getString(R.string.server_url)+"update.php";

                    //Get data to send to server
                    requestParams.put("email", AppData.email);
                    // A fixed string, the same for every confirmation.
                    requestParams.put("cash", "0.01");
                    requestParams.put("section", "updateassistance");

                    //Send request to server
                    asyncHttpClient.post(url, requestParams, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            //Add assisance data to app
                            AppData.assistanceconfirm = true;
                            AppData.assistance = AppData.assistance+1;

                            //Save data
                            app_data.update(app_data.TAG_SAVE_DAILY);

                            //Show message
                            dialog_messages.show_dialog(getActivity(), dialog_messages.TAG_THANKS_CONFIRM);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // Network errors and statuses of 300 or above leave the flag false, so
                            // the button sends a new request on the next tap; the dialog shown is
                            // the same one used for an already-confirmed tap.
                            dialog_messages.show_dialog(getActivity(), dialog_messages.TAG_ALREADY_CONFIRM);
                        }
                    });
                }else{
                    dialog_messages.show_dialog(getActivity(), dialog_messages.TAG_ALREADY_CONFIRM);
                }
            }
        });

        //Return view
        return view;
    }

}
