/*
 * Keeps the account data from a server JSON reply in the "userdata" SharedPreferences file and
 * mirrors it in public static fields read across the app. The flags arrive as 0/1 ints and are
 * stored as booleans, and the cash is stored as a Base64 string. save_data writes everything and
 * reloads the statics. update(tag) writes back only the group of statics named by the tag, or
 * clears the file.
 */
package com.velnorel.cscashfortimeapp.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.velnorel.cscashfortimeapp.MainActivity;
import com.velnorel.cscashfortimeapp.R;

import org.json.JSONObject;

public class AppData {

    private Context context;

    public static boolean  logged;

    /**
     * These are true only when the server sent exactly 1 for the matching field.
     */
    public static boolean   assistanceconfirm;
    public static boolean   banned;
    public static boolean   paymentrequest;

    public static int       assistance;
    public static int       invitedfriends;

    /**
     * Holds the Base64 text of the cash string, not a number; readers such as PaymentFragment
     * decode and parse it before use.
     */
    public static String    cash;
    public static String  name;
    public static String  email;
    public static String  password;
    public static String  gender;
    public static String  registerdate;
    public static String  ipaddress;
    public static String  message;
    public static String  invitecode;

    private SharedPreferences sharedPreferences;

    // Update tags
    public final int TAG_SAVE_EARNINGS = 0;
    /**
     * Instance fields with constant initializers, which still count as compile-time constants and
     * can be used as case labels in update. Callers reach them through an instance, as in
     * app_data.TAG_SAVE_PAYMENTREQUEST.
     */
    public final int TAG_SAVE_PAYMENTREQUEST = 1;
    public final int TAG_SAVE_DAILY = 2;
    public final int TAG_CLEAR_DATA = 3;

    public AppData(Context context){

        this.context = context;

        // Shares this file with AccountInfo; the "x"-prefixed keys here are separate from
        // AccountInfo's "cash" and "paymentrequest" keys.
        sharedPreferences = context.getSharedPreferences("userdata", Context.MODE_PRIVATE);
    }

    /**
     * Any JSON error lands in the catch, which casts the context to Activity and finishes it, so
     * this must be called with an Activity context.
     */
    public void save_data(String json){

        try {
            JSONObject JSONData = new JSONObject(json);

            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putBoolean("loged", true);
            // For example, an "assistanceconfirm" of 1 stores true, while 0 or 2 both store false.
            editor.putBoolean("xassistanceconfirm", 1 == JSONData.getInt("assistanceconfirm"));
            editor.putBoolean("xbanned", 1 == JSONData.getInt("banned"));
            editor.putBoolean("xpaymentrequest", 1 == JSONData.getInt("paymentrequest"));

            editor.putInt("assistance", JSONData.getInt("assistance"));
            editor.putInt("invitedfriends", JSONData.getInt("invitedfriends"));

            // The cash string's bytes are Base64-encoded before storage, and load_data hands that
            // encoded text to AppData.cash unchanged.
            editor.putString("xcash", Base64.encodeToString(JSONData.getString("cash").getBytes(), Base64.DEFAULT));
            editor.putString("name", JSONData.getString("name"));
            editor.putString("email", JSONData.getString("email"));
            editor.putString("password", JSONData.getString("password"));

            if(JSONData.getString("gender").equals("male")){editor.putString("gender", context.getString(R.string.activity_init_gender_male));}
            else {editor.putString("gender", context.getString(R.string.activity_init_gender_female));}

            editor.putString("registerdate", JSONData.getString("registerdate"));
            editor.putString("ipaddress", JSONData.getString("ipaddress"));
            editor.putString("invitecode", JSONData.getString("invitecode"));
            editor.putString("message", JSONData.getString("message"));

            editor.apply();

            // The values applied above are already in memory, so reloading here refreshes every
            // static from the new reply.
            load_data();

        } catch (Exception e) { ((Activity)context).finish(); }

    }

    public void load_data(){

        logged               = sharedPreferences.getBoolean("loged", false);

        assistanceconfirm    = sharedPreferences.getBoolean("xassistanceconfirm", false);
        banned               = sharedPreferences.getBoolean("xbanned", false);
        assistance           = sharedPreferences.getInt("assistance", 0);
        invitedfriends       = sharedPreferences.getInt("invitedfriends", 0);
        paymentrequest       = sharedPreferences.getBoolean("xpaymentrequest", false);

        // With no stored cash this is "", which decodes to an empty string rather than a number.
        cash                 = sharedPreferences.getString("xcash", "");
        name                 = sharedPreferences.getString("name", "");
        email                = sharedPreferences.getString("email", "");
        password             = sharedPreferences.getString("password", "");
        gender               = sharedPreferences.getString("gender", "");
        registerdate         = sharedPreferences.getString("registerdate", "");
        ipaddress            = sharedPreferences.getString("ipaddress", "");
        message              = sharedPreferences.getString("message", "");
        invitecode           = sharedPreferences.getString("invitecode", "");
    }

    /**
     * Writes back only the statics belonging to the given tag, so callers must assign those
     * statics first; an unknown tag applies an empty edit.
     */
    public void update(int tag){

        SharedPreferences.Editor editor = sharedPreferences.edit();

        switch (tag){

            case TAG_SAVE_EARNINGS: {

                // cash is written as it stands, so it must already be Base64-encoded. The toolbar
                // refresh reads state set by the caller and does not wait for the disk write.
                editor.putString("xcash", cash);
                MainActivity.updateToolbarCash();
                break;
            }
            case TAG_SAVE_PAYMENTREQUEST: {

                editor.putBoolean("xpaymentrequest", paymentrequest);
                break;
            }
            case TAG_SAVE_DAILY:{

                editor.putBoolean("xassistanceconfirm", assistanceconfirm);
                editor.putInt("assistance", assistance);
                break;
            }

            case TAG_CLEAR_DATA:{

                // Removes every key in "userdata", AccountInfo's included; the static fields here
                // are not reset.
                editor.clear();
                break;

            }

        }

        editor.apply();
    }
}
