/*
 * Shows the logged-in account's details by copying static AppData fields into TextViews each time
 * the view is inflated. Nothing is fetched here, so the screen shows the values AppData holds at
 * inflation and does not refresh until the view is recreated.
 */
package com.velnorel.cscashfortimeapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnorel.cscashfortimeapp.R;
import com.velnorel.cscashfortimeapp.tools.AppData;

public class AccountFragment extends Fragment {

    /**
     * Only delegates to the superclass; all of the work happens in onCreateView.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //Set window
        View view = inflater.inflate(R.layout.fragment_account, container, false);

        //Get elements
        TextView tv_name = view.findViewById(R.id.tv_fragment_account_loged_name);
        TextView tv_email = view.findViewById(R.id.tv_fragment_account_loged_email);
        TextView tv_invitecode = view.findViewById(R.id.tv_fragment_account_loged_invitecode);
        TextView tv_gender = view.findViewById(R.id.tv_fragment_account_loged_gender);
        TextView tv_registerdate = view.findViewById(R.id.tv_fragment_account_loged_registerdate);
        TextView tv_usd = view.findViewById(R.id.tv_fragment_account_loged_usd);
        TextView tv_ipaddress = view.findViewById(R.id.tv_fragment_account_loged_ipaddress);
        TextView tv_invitedfriends = view.findViewById(R.id.tv_fragment_account_loged_invitedfriends);
        TextView tv_assistance = view.findViewById(R.id.tv_fragment_account_loged_assistance);

        //Add content to elements
        tv_name.setText(AppData.name);
        tv_email.setText(AppData.email);
        tv_invitecode.setText(AppData.invitecode);
        tv_gender.setText(AppData.gender);
        tv_registerdate.setText(AppData.registerdate);
        // AppData.cash holds Base64 text, which is decoded to bytes and turned into a string with
        // the platform charset. The result then gets a leading "$" and a trailing "0", so a
        // decoded value of "1.5" is shown as "$1.50".
        tv_usd.setText("$"+new String(Base64.decode(AppData.cash, Base64.DEFAULT))+"0");
        tv_ipaddress.setText(AppData.ipaddress);
        tv_invitedfriends.setText(String.valueOf(AppData.invitedfriends));
        // String.valueOf gives the text form of each count before it is displayed.
        tv_assistance.setText(String.valueOf(AppData.assistance));
        //Return view
        return view;
    }
}
