/*
 * Static helpers that read the name of the device's first Google account and the device's Android
 * ID, and pick random colours.
 */
package com.dalvenor.killevil.Utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.provider.Settings;

import java.util.Random;

public class AppUtils {
    private static final Random random = new Random();

    public static String getUserEmail(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        // null when the device has no Google account.
        return accounts.length > 0 ? accounts[0].name : null;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // opaque and dark enough for the grid item's white text
    public static long getRandColor() {
        // Alpha is 255 and each channel is 0 to 159, so channels 0x9F, 0x00 and 0x10 give
        // 0xFF9F0010.
        return 0xFF000000L | random.nextInt(0xA0) << 16 | random.nextInt(0xA0) << 8 | random.nextInt(0xA0);
    }
}
