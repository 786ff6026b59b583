/*
 * Calls DialogMessages.show_dialog directly on a fresh LoginActivity for each tag from 0 to 25 and
 * checks the dialog it builds. Its texts must replace the layout's default strings. The negative
 * button must be shown only for tag 1. The positive button must close the dialog with a side
 * effect that depends on the tag. The second test checks that tag 1's negative button starts an
 * email to support only once an app can handle mailto.
 */
package com.velnorel.cscashfortimeapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.velnorel.cscashfortimeapp.tools.DialogMessages;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

public class DialogMessagesTest extends AppCase {

    @Test
    public void eachTagHasItsTextsAndItsPositiveButton() {
        // Tags whose positive button must finish the activity; every other tag leaves it open.
        List<Integer> closingTheScreen = Arrays.asList(0, 1, 3, 11, 12);
        for (int tag = 0; tag <= 25; tag++) {
            Activity activity = host.start(LoginActivity.class);
            // Marks the user as logged in, so the check below can see that only tag 6 empties the
            // userdata preferences.
            activity.getSharedPreferences("userdata", 0).edit().putBoolean("loged", true).commit();
            new DialogMessages().show_dialog(activity, tag);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertNotEquals(activity.getString(R.string.dialog_message_title), text(dialog, R.id.tv_dialog_message_title));
            assertNotEquals(activity.getString(R.string.dialog_message_message), text(dialog, R.id.tv_dialog_message_message));
            assertEquals(tag == 1, dialog.findViewById(R.id.tv_dialog_message_negative).isShown());
            dialog.findViewById(R.id.tv_dialog_message_positive).performClick();
            assertFalse("tag " + tag, dialog.isShowing());
            assertEquals("tag " + tag, closingTheScreen.contains(tag), activity.isFinishing());
            assertEquals("tag " + tag, tag == 6, activity.getSharedPreferences("userdata", 0).getAll().isEmpty());
        }
        // Running the looper collects every intent the dialogs started; the first must be an
        // ACTION_VIEW of the app_link string, so some tag's positive button opens that link.
        host.run(100);
        Intent update = host.started.get(0);
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals(Uri.parse(host.current.getString(R.string.app_link)), update.getData());
    }

    @Test
    public void serverErrorWritesToSupportWhenAnEmailAppIsThere() {
        Activity activity = host.start(LoginActivity.class);
        new DialogMessages().show_dialog(activity, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_messages_error_negative), text(dialog, R.id.tv_dialog_message_negative));
        dialog.findViewById(R.id.tv_dialog_message_negative).performClick();
        host.run(100);
        // With no app registered for mailto, the click starts nothing and the dialog stays up.
        assertTrue(host.started.isEmpty());
        assertTrue(dialog.isShowing());

        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail.app";
        mail.activityInfo.name = "mail.app.Compose";
        // Registers a resolver for a SENDTO mailto intent, so the second click finds an email app
        // and starts the compose intent addressed to email_support.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
        dialog.findViewById(R.id.tv_dialog_message_negative).performClick();
        host.run(100);
        Intent email = host.started.get(0);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertArrayEquals(new String[]{activity.getString(R.string.email_support)},
                email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
