/*
 * Shows the user's invite code in the screen text. On a button press it builds one share message
 * from the code and the app link, copies it to the clipboard with a toast, and opens the system
 * share chooser with the same text.
 */
package com.velnorel.cscashfortimeapp.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velnorel.cscashfortimeapp.R;
import com.velnorel.cscashfortimeapp.tools.AppData;

public class InviteFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_invite, container, false);
        Button btInvite = view.findViewById(R.id.bt_fragment_invite_invitefriends);

        TextView
                tv_content_a =  view.findViewById(R.id.tv_fragment_invite_content_a);

        // The code is read from the static AppData.invitecode when the view is created, so it must
        // already be set by then.
        tv_content_a.setText(getString(R.string.fragment_invite_content_aa)+" "+AppData.invitecode+"\n"+getString(R.string.fragment_invite_content_ab));

        btInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                // The same message is built again below for the share intent, so the two texts
                // must stay in step if either one changes.
                ClipData clip = ClipData.newPlainText(null, getString(R.string.fragment_winmore_share_mesasage) + " " + AppData.invitecode + "\n" + getString(R.string.app_link));
                shareIntent.setType("text/plain");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getActivity(), getString(R.string.fragment_winmore_copy), Toast.LENGTH_LONG).show();
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.fragment_winmore_share_mesasage) + " " + AppData.invitecode + "\n" + getString(R.string.app_link));
                // The chooser lets the user pick the target app; the text is already on the
                // clipboard whether or not sharing completes.
                startActivity(Intent.createChooser(shareIntent, getString(R.string.fragment_winmore_share_title)));
            }
        });
        return view;
    }
}
