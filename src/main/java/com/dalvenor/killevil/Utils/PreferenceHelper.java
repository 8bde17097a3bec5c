/*
 * Persists app settings and session values in one private SharedPreferences file named
 * "sharedPref", with a typed getter and setter per key. Callers normally go through getInstance,
 * which keeps one shared instance, but the public constructor opens the same file, so every
 * instance reads and writes the same data. Each setter uses its own editor and commits
 * synchronously before returning. Getters return a fixed default when a key is absent: null, an
 * empty string or zero, depending on the key. A location list is stored under a caller-chosen id
 * as a count plus indexed entries.
 */
package com.dalvenor.killevil.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class PreferenceHelper {

    /**
     * Lazily created singleton; stays null until getInstance receives a non-null context.
     */
    private static PreferenceHelper phInstance = null;
    private Context context = null;
    private SharedPreferences app_prefs = null;

    /**
     * These strings are the keys in the stored file, so renaming one loses access to values
     * already saved under the old name.
     */
    public static final String CREDIT_ERROR = "credit_error";
    public static final String CREDIT_WARNING = "credit_warning";
    public static final String PAYMENT_PLAN = "payment_plan";
    public static final String LOCATIONS = "locations_pref_";
    public static final String LOCATIONS_COUNT = "location_count_";
    private final String USER_ID = "user_id";
    public static final String APP_VERSION = "app_version";
    public static final String APP_UPDATE_STATUS = "app_update_status";
    private final String DEVICE_TOKEN = "device_token";
    private final String SESSION_TOKEN = "session_token";
    public static final String APP_UPDATE_LOCATION = "app_update_location";
    private final String OUTLET_LATITUDE = "outlet_latitude";
    private final String OUTLET_LONGITUDE = "outlet_longitude";
    private final String DEST_LATITUDE = "dest_latitude";
    private final String EMAIL = "email";
    private final String OUTLET_NAME = "outlet_name";
    private final String OUTLET_NUMBER = "outlet_number";
    private final String OUTLET_ADDRESS = "outlet_address";
    private final String OUTLET_ID = "outlet_id";
    private final String HUB_ID = "hub_id";
    private final String HIGHEST_SCORE = "highest_score";

    /**
     * Synchronized so concurrent first calls create only one instance. Only the first non-null
     * context is kept and later ones are ignored; while no instance exists, a null context makes
     * this return null.
     */
    public static synchronized PreferenceHelper getInstance(Context context) {
        if (phInstance == null && context != null) {
            phInstance = new PreferenceHelper(context);

            phInstance.app_prefs = context.getSharedPreferences("sharedPref", Context.MODE_PRIVATE);
            phInstance.context = context;
        }

        return phInstance;
    }

    /**
     * An instance built here is separate from the singleton but backed by the same preferences
     * file.
     */
    public PreferenceHelper(Context context) {
        app_prefs = context.getSharedPreferences("sharedPref", Context.MODE_PRIVATE);
        this.context=context;
    }
    public void putUserId(String userId){
        // commit writes synchronously on the calling thread; its boolean result is dropped here
        // and in every setter except putLocationsInOrder.
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(USER_ID, userId);
        edit.commit();
    }
    public String getUserId() {
        // Null means no user id has been stored.
        return app_prefs.getString(USER_ID, null);
    }

    public int getHighestScore() {
        // Zero when no score has been stored.
        return app_prefs.getInt(HIGHEST_SCORE, 0);
    }

    public void putHighestScore(int highestScore) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putInt(HIGHEST_SCORE, highestScore);
        edit.commit();
    }

    public int getCreditError() {
        return app_prefs.getInt(CREDIT_ERROR, 0);
    }

    public void putCreditError(int status) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putInt(CREDIT_ERROR, status);
        edit.commit();
    }

    public String getPaymentPlan() {
        return app_prefs.getString(PAYMENT_PLAN, null);
    }

    public void putPaymentPlan(String paymentPlan) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(PAYMENT_PLAN, paymentPlan);
        edit.commit();
    }

    public int getCreditWarning() {
        return app_prefs.getInt(CREDIT_WARNING, 0);
    }

    public void putCreditWarning(int status) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putInt(CREDIT_WARNING, status);
        edit.commit();
    }

    // Stores the list as a count plus one indexed entry per item, keyed by the given id
    public boolean putLocationsInOrder(ArrayList<String> locations, String unique) {
        SharedPreferences.Editor edit = app_prefs.edit();
        // Example: unique "home" with two items writes location_count_home = 2,
        // locations_pref_home_0 and locations_pref_home_1.
        edit.putInt(LOCATIONS_COUNT + unique, locations.size());
        // Saving a shorter list leaves older higher-index entries in the file, but the new count
        // keeps getLocationOrder from reading them.
        for (int i = 0; i < locations.size(); i++) {
            edit.remove(LOCATIONS + unique + "_" + i);
            edit.putString(LOCATIONS + unique + "_" + i, locations.get(i));
        }

        // All keys go in one edit, so the count and entries are committed together; false means
        // the write failed.
        return edit.commit();
    }

    public ArrayList<String> getLocationOrder(String unique) {
        ArrayList<String> locations = new ArrayList<String>();
        // A missing count reads as 0, giving an empty list.
        int size = app_prefs.getInt(LOCATIONS_COUNT + unique, 0);
        for (int i = 0; i < size; i++) {
            // An entry missing below the count is added as null, so the list length always equals
            // the stored count.
            locations.add(app_prefs.getString(LOCATIONS + unique + "_" + i, null));
        }

        return locations;
    }

    public void putUpdateVersion(String version){
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(APP_VERSION, version);
        edit.commit();
    }
    public String getUpdateVersion(){
        // Empty string rather than null when nothing is stored, as with the other update and
        // outlet getters.
        return app_prefs.getString(APP_VERSION, "");
    }

    public void putUpdateStatus(String status){
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(APP_UPDATE_STATUS, status);
        edit.commit();
    }

    public String getUpdateStatus(){
        return app_prefs.getString(APP_UPDATE_STATUS, "");
    }

    public void putUpdateLocation(String location){
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(APP_UPDATE_LOCATION, location);
        edit.commit();
    }

    public String getUpdateLocation(){
        return app_prefs.getString(APP_UPDATE_LOCATION, "");
    }

    public void putHubId(String hubId) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(HUB_ID, hubId);
        edit.commit();
    }

    public String getOutletId() {
        return app_prefs.getString(OUTLET_ID, "");
    }

    public void putOutletId(String outletId) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(OUTLET_ID, outletId);
        edit.commit();
    }

    public String getOutletName() {
        return app_prefs.getString(OUTLET_NAME, "");
    }

    public void putOutletName(String outletName) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(OUTLET_NAME, outletName);
        edit.commit();
    }

    public String getOutletAddress() {
        return app_prefs.getString(OUTLET_ADDRESS, "");
    }

    public void putOutletAddress(String outletAddress) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(OUTLET_ADDRESS, outletAddress);
        edit.commit();
    }

    public String getOutletNumber() {
        return app_prefs.getString(OUTLET_NUMBER, "");
    }

    public void putOutletNumber(String outletNumber) {
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(OUTLET_NUMBER, outletNumber);
        edit.commit();
    }

    public String getHubId() {
        return app_prefs.getString(HUB_ID, "");
    }


    public void putDestinationLatitude(String dest_latitude){
        SharedPreferences.Editor edit = app_prefs.edit();
        // Kept as a string under its own key, unlike the outlet coordinates, which are stored as
        // floats.
        edit.putString(DEST_LATITUDE, dest_latitude);
        edit.commit();
    }

    public void putLatitude(double latiDouble){
        SharedPreferences.Editor edit = app_prefs.edit();
        // Narrowed to float, which keeps about seven significant digits; for a latitude near 13
        // degrees only about six decimal places survive the round trip.
        edit.putFloat(OUTLET_LATITUDE, (float) latiDouble);
        edit.commit();
    }
    public double getLatitude(){
        // The float is widened back to double, so the result carries the float rounding; 0 is
        // returned when unset and cannot be told apart from a stored zero.
        return app_prefs.getFloat(OUTLET_LATITUDE , 0);
    }

    public void putLongitude(double longiDouble){
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putFloat(OUTLET_LONGITUDE, (float) longiDouble);
        edit.commit();
    }
    public double getLongitude(){
        // Same float storage and zero default as getLatitude.
        return app_prefs.getFloat(OUTLET_LONGITUDE , 0);
    }

    public void putDeviceToken(String deviceToken){
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(DEVICE_TOKEN, deviceToken);
        edit.commit();
    }

    public String getDeviceToken(){
        // Null means no device token has been stored.
        return app_prefs.getString(DEVICE_TOKEN, null);
    }

    public void putSessionToken(String session_token){
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(SESSION_TOKEN, session_token);
        edit.commit();
    }

    public String getSessionToken(){
        // Null means no session token has been stored.
        return app_prefs.getString(SESSION_TOKEN, null);
    }


    public void putEmail(String emailId){
        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(EMAIL, emailId);
        edit.commit();
    }

    public String getEmail(){
        // Null when no email has been stored.
        return app_prefs.getString(EMAIL, null);
    }
}
