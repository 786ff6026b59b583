package com.velnorel.cscashfortimeapp;

import org.junit.Test;

public class LoginTest extends AppCase {

    @Test
    public void logInOpensTheMainScreenWithTheCash() throws Exception {
        newUser("ann@mail.test");
    }

    @Test
    public void loginErrors() throws Exception {
        signUp("Ann", 0, "ann@mail.test", "secret", "secret", "", R.string.dialog_account_created);
        logIn("", "secret");
        awaitMessage(R.string.dialog_messages_error_message_fields);
        logIn("ann@mail.test", "wrong");
        awaitMessage(R.string.dialog_messages_error_message_password);
        logIn("nobody@mail.test", "secret");
        awaitMessage(R.string.dialog_messages_error_message_email);

        backend.ban("ann@mail.test", "cheating");
        logIn("ann@mail.test", "secret");
        // The ban dialog shows the banned message with the backend's reason appended directly,
        // with no separator.
        String banned = host.current.getString(R.string.dialog_messages_banned_message) + "cheating";
        host.waitFor(() -> banned.equals(message()));

        backend.stop();
        logIn("ann@mail.test", "secret");
        awaitMessage(R.string.dialog_messages_error_message_server);
    }
}
