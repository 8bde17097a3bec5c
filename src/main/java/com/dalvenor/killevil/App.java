/*
 * Application subclass that sets up crash reporting, the Retrofit API client, preferences and
 * Google Analytics, and exposes itself through a static instance for code that has no Context. On
 * start it logs an "AppStarted" screen view. It then either reuses the stored user id or registers
 * the device through the API and signs the returned id into the analytics tracker. The tracker is
 * created lazily and shared by every tracking method, so the "&uid" set by onUserSignIn rides
 * along on later hits from that tracker. The screen-view and event helpers also attach device and
 * email custom dimensions.
 */
package com.dalvenor.killevil;

import android.app.Application;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;

import com.dalvenor.killevil.Model.UserInfoResp;
import com.dalvenor.killevil.Retrofit.ApiClient;
import com.dalvenor.killevil.Utils.AppConstants;
import com.dalvenor.killevil.Utils.AppUtils;
import com.dalvenor.killevil.Utils.PreferenceHelper;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class App extends Application {
    public static final String TAG = App.class
            .getSimpleName();

    String userId;
    ApiClient apiClient = null;
    /**
     * Null until initFonts loads it from assets, so readers must call initFonts first.
     */
    public static Typeface rupeeForadian = null;

    /**
     * Set in onCreate; getInstance returns null before then, and the registration callback relies
     * on it to reach preferences.
     */
    private static App mInstance;
    private PreferenceHelper preferenceHelper;

    @Override
    public void onCreate() {
        Log.i("test","Application 1");

        super.onCreate();
        Fabric.with(this, new Crashlytics());
        // Stored before registration starts so the asynchronous API callback can reach the
        // Application through getInstance.
        mInstance = this;
        apiClient = AppConstants.getApiClient();
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        // Level 0 is the most verbose analytics logger level.
        analytics.getLogger().setLogLevel(0);
        preferenceHelper = PreferenceHelper.getInstance(this);
        // A null id means registration never succeeded; a failed registration stores nothing, so
        // it is tried again on the next launch.
        userId = PreferenceHelper.getInstance(this).getUserId();
        trackScreenView("AppStarted");
        if(userId == null) {
            SetUserInfo();
        } else {
            onUserSignIn(userId);
        }
    }

    /**
     * Registers this device with the API using the account email, the Android id and fixed "NA"
     * values, then signs the returned id into analytics; the call is asynchronous, so userId stays
     * null until the reply arrives.
     */
    public void SetUserInfo() {
        String email = AppUtils.getUserEmail(this);
        PreferenceHelper.getInstance(this).putEmail(email);
        String name = "NA";
        String mobileid = AppUtils.getAndroidId(this);
        String location = "NA";
        String app = getResources().getString(R.string.app_name);
        String audience = "1.0, 3";
        Log.i("test", " " + email + " " + name + " " + mobileid + " " + location + " " + app + " " + audience);

        try {
            Call<UserInfoResp> req = apiClient.setUserInfo(email, name, app, audience, mobileid, location);

            req.enqueue(new Callback<UserInfoResp>() {
                @Override
                public void onResponse(Response<UserInfoResp> response, Retrofit retrofit) {

                    UserInfoResp userInfoResp = response.body();
                    // An unsuccessful HTTP reply has no body; it is routed to onFailure with the
                    // status code so both failure kinds share one path.
                    if (userInfoResp == null) {
                        onFailure(new IOException("HTTP " + response.code()));
                        return;
                    }
                    userId = userInfoResp.getUser_id();
                    Log.i("test", "userId = "+userInfoResp.getUser_id()+" msg = "+userInfoResp.getMessage());
                    // Only a successful reply persists the id; the failure path below signs in as
                    // "0" without storing anything.
                    PreferenceHelper.getInstance(App.getInstance()).putUserId(userId);
                    onUserSignIn(userId);
                }
                @Override
                public void onFailure(Throwable t) {
                    Log.i("test","error = "+t.getMessage());
                    onUserSignIn("0");
                }
            });
        } catch (Exception e) {
            // Catches only errors raised while building or queueing the call; errors inside the
            // callbacks are not caught here.
            Log.i("test","exception "+e.getMessage());
        }

    }
    /**
     * Creates the single shared tracker on first use; synchronized so two concurrent first calls
     * cannot create two trackers.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(TRACKING_ID);
        }
        return mTracker;
    }

    private Tracker mTracker;
    private static final String TRACKING_ID = "UA-00000000-0";
    public void initFonts() {
        rupeeForadian = Typeface.createFromAsset(getAssets(), "fonts/Rupee_Foradian.ttf");
    }

    public PreferenceHelper getPreferenceHelper() {
        return preferenceHelper;
    }

    public static synchronized App getInstance() {
        return mInstance;
    }

    public boolean isSystemApiAboveOrEquals(int functionApiLevel) {
        return getCurrentPhoneVersion() >= functionApiLevel;
    }
    public int getCurrentPhoneVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Sends the screen view, then an app view with device make, brand and model as dimension 1 and
     * the stored email as dimension 2, then asks Analytics to dispatch queued hits immediately.
     */
    public void trackScreenView(String screenName) {
        // Get tracker.
        Tracker t = getDefaultTracker();

        // Set screen name.
        t.setScreenName(screenName);

        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());

        t.send(new HitBuilders.AppViewBuilder()
                    .setCustomDimension(1,Build.MANUFACTURER + " " + Build.BRAND + " " + Build.MODEL)
                    .setCustomDimension(2, PreferenceHelper.getInstance(this).getEmail())
                    .build());
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
    }

    /**
     * Setting "&uid" on the shared tracker tags this event and every later hit it sends; "0" is
     * passed when registration failed.
     */
    public void onUserSignIn(String userId) {
        // Get tracker.
        Tracker t = getDefaultTracker();

        // Set the user ID using signed-in user_id.
        t.set("&uid", userId);

        // Send an event indicating that a user has signed-in.
        t.send(new HitBuilders.EventBuilder()
                .setCategory("UX")
                .setAction("User Sign In")
                .build());
    }
    /**
     * Null exceptions are ignored; others are reported as non-fatal, with a description built from
     * the current thread name.
     */
    public void trackException(Exception e) {
        if (e != null) {
            Tracker t = getDefaultTracker();

            t.send(new HitBuilders.ExceptionBuilder()
                    .setDescription(
                            new StandardExceptionParser(this, null)
                                    .getDescription(Thread.currentThread().getName(), e))
                    .setFatal(false)
                    .build());
        }
    }
    /**
     * Sends the event followed by the same device and email app view as trackScreenView, but
     * without forcing a dispatch.
     */
    public void trackEvent(String category, String action, String label) {
        Tracker t = getDefaultTracker();

        // Build and send an Event.
        t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());

        t.send(new HitBuilders.AppViewBuilder()
                .setCustomDimension(1,Build.MANUFACTURER + " " + Build.BRAND + " " + Build.MODEL)
                .setCustomDimension(2, PreferenceHelper.getInstance(this).getEmail())
                .build());
    }
}
