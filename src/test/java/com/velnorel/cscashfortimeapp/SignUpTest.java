/*
 * Robolectric tests of account creation: reaching the sign-up screen from login, the dialog each
 * kind of bad or repeated form input gives, the show-password checkbox and the back arrow. The
 * tests drive the screens through the host and helpers inherited from AppCase. The first test
 * chains two accounts, so the second is created with the invite code the first receives at login.
 */
package com.velnorel.cscashfortimeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.velnorel.cscashfortimeapp.tools.AppData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SignUpTest extends AppCase {

    @Test
    public void signUpFromTheLoginScreenThenWithTheInviteCode() throws Exception {
        Activity login = host.start(LoginActivity.class);
        click(login, R.id.tv_activity_login_register);
        // Lets queued work run so that the register screen is current before the instanceof check.
        host.run(100);
        assertTrue(host.current instanceof RegisterActivity);
        signUp("Ann", 0, "ann@mail.test", "secret", "secret", "", R.string.dialog_account_created);
        // Confirming the account-created dialog has to finish the register screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message_positive).performClick();
        assertTrue(host.current.isFinishing());

        logInToMain("ann@mail.test", "secret");
        // Gender choice 0 given at sign-up comes back from login as "Male".
        assertEquals("Male", AppData.gender);
        // Bob signs up with the code Ann got at login; logging in as Ann again reloads her data,
        // so invitedfriends reads 1.
        String code = AppData.invitecode;
        signUp("Bob", 1, "bob@mail.test", "pw", "pw", code, R.string.dialog_invited_account_created);
        logInToMain("ann@mail.test", "secret");
        assertEquals(1, AppData.invitedfriends);
    }

    @Test
    public void formErrors() throws Exception {
        // Each call expects one dialog; order matters, since the fourth call creates the account
        // that the fifth then finds taken.
        signUp("Ann", 0, "", "secret", "secret", "", R.string.dialog_need_fiels);
        signUp("Ann", 0, "ann@mail.test", "secret", "other", "", R.string.dialog_passwords_not_match);
        // NOCODE is an invite code that no account holds, so it is refused even though the other
        // fields are valid.
        signUp("Ann", 0, "ann@mail.test", "secret", "secret", "NOCODE", R.string.dialog_invitecode_no_exist);
        signUp("Ann", 0, "ann@mail.test", "secret", "secret", "", R.string.dialog_account_created);
        signUp("Ann", 0, "ann@mail.test", "secret", "secret", "", R.string.dialog_email_already_exist);
    }

    @Test
    public void showPasswordAndBackArrow() {
        RegisterActivity register = host.start(RegisterActivity.class);
        EditText password = register.findViewById(R.id.et_activity_register_password);
        EditText confirm = register.findViewById(R.id.et_activity_register_confirmpassword);
        // One checkbox drives both password fields: checking shows plain text in each, and
        // unchecking masks both again.
        click(register, R.id.cb_activity_register_password);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertFalse(confirm.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(register, R.id.cb_activity_register_password);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertTrue(confirm.getTransformationMethod() instanceof PasswordTransformationMethod);

        // The action bar has to show the up arrow, and choosing its home item has to finish the
        // screen.
        assertTrue((register.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        org.robolectric.Shadows.shadowOf(register).clickMenuItem(android.R.id.home);
        assertTrue(register.isFinishing());
    }
}
