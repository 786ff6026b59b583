/*
 * Keeps the signed-in account in the "userdata" SharedPreferences file and mirrors it in public
 * static fields for the rest of the app. saveData parses a server JSON reply, writes every field,
 * then calls loadData to refresh the statics from the file. The save methods write single changed
 * statics back to storage.
 */
package com.velnorel.cscashfortimeapp.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.velnorel.cscashfortimeapp.R;

import org.json.JSONObject;

public class AccountInfo {

    /**
     * Static mirrors of the stored values; they hold only what the last loadData read, or what
     * callers have since assigned.
     */
    public static boolean  logged;
    public static int     rating;
    public static int     assistanceconfirm;
    public static int     banned;
    public static int     assistance;
    public static int     invitedfriends;
    public static int     paymentrequest;
    public static float   cash;
    public static String  name;
    public static String  email;
    public static String  password;
    public static String  gender;
    public static String  registerdate;
    public static String  ipaddress;
    public static String  message;
    public static String  invitecode;

    private Context context;

    private SharedPreferences sharedPreferences;

    public AccountInfo(Context context){

        this.context = context;

        // The same file name as AppData, so both classes read and write one store. Keys such as
        // "loged", "assistance" and "name" are shared, while cash and paymentrequest use different
        // keys and types here.
        sharedPreferences = context.getSharedPreferences("userdata", Context.MODE_PRIVATE);
    }

    /**
     * A missing key or a wrong type in the JSON throws, and the catch then casts the context to
     * Activity and finishes it. So saveData needs an Activity context, and on failure it may leave
     * the statics unchanged.
     */
    public void saveData(String ResponseJSON){

        try {
            JSONObject JSONData = new JSONObject(ResponseJSON);

            SharedPreferences.Editor editor = sharedPreferences.edit();

            // The login flag key is spelled "loged"; loadData and AppData read that exact key.
            editor.putBoolean("loged",              true);
            editor.putInt("rating",                 JSONData.getInt("rating"));
            editor.putInt("assistanceconfirm",      JSONData.getInt("assistanceconfirm"));
            editor.putInt("banned",                 JSONData.getInt("banned"));
            editor.putInt("assistance",             JSONData.getInt("assistance"));
            editor.putInt("invitedfriends",         JSONData.getInt("invitedfriends"));
            editor.putInt("paymentrequest",         JSONData.getInt("paymentrequest"));

            // Cash arrives as a JSON string and is parsed to float, so a non-numeric value takes
            // the catch path.
            editor.putFloat("cash", Float.valueOf(JSONData.getString("cash")));

            editor.putString("name",                JSONData.getString("name"));
            editor.putString("email",               JSONData.getString("email"));
            editor.putString("password",            JSONData.getString("password"));

            // Any gender value other than "male" is stored as the female label, and the stored
            // text is the localized string, not the server's value.
            if(JSONData.getString("gender").equals("male")){editor.putString("gender", context.getString(R.string.activity_init_gender_male));}
            else {editor.putString("gender", context.getString(R.string.activity_init_gender_female));}

            editor.putString("registerdate",        JSONData.getString("registerdate"));
            editor.putString("ipaddress",           JSONData.getString("ipaddress"));
            editor.putString("invitecode",          JSONData.getString("invitecode"));
            editor.putString("message",             JSONData.getString("message"));

            // apply updates the in-memory preferences at once, so the following loadData already
            // sees these values even if the disk write has not finished.
            editor.apply();

            loadData();

        } catch (Exception e) { ((Activity)context).finish(); }

    }

    /**
     * Absent keys fall back to false, 0 or "", which is what the statics hold before any saveData
     * or after clearData.
     */
    public void loadData(){

        logged               = sharedPreferences.getBoolean("loged", false);

        rating               = sharedPreferences.getInt("rating", 0);
        assistanceconfirm    = sharedPreferences.getInt("assistanceconfirm", 0);
        banned               = sharedPreferences.getInt("banned", 0);
        assistance           = sharedPreferences.getInt("assistance", 0);
        invitedfriends       = sharedPreferences.getInt("invitedfriends", 0);
        paymentrequest       = sharedPreferences.getInt("paymentrequest", 0);

        cash                 = sharedPreferences.getFloat("cash", 0);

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
     * Clears every key in the shared "userdata" file, AppData's keys included; the static fields
     * keep their values until loadData runs.
     */
    public void clearData(){

        sharedPreferences.edit().clear().apply();
    }

    /**
     * Writes the current static cash; callers must set AccountInfo.cash first.
     */
    public void saveCash(){

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putFloat("cash", cash);

        editor.apply();
    }

    public void savePaymentRequest(){

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt("paymentrequest", paymentrequest);

        editor.apply();
    }

    /**
     * Both assistance fields are written in one apply.
     */
    public void saveAssistance(){

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt("assistanceconfirm", assistanceconfirm);
        editor.putInt("assistance", assistance);

        editor.apply();
    }
}
