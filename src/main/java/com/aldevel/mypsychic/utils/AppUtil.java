package com.aldevel.mypsychic.utils;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;

import com.aldevel.mypsychic.ApiUrls;
import com.aldevel.mypsychic.MainApplication_;
import com.aldevel.mypsychic.models.User;
import com.orhanobut.hawk.Hawk;

public class AppUtil {

    public static Context getContext() {
        return MainApplication_.getInstance();
    }

    /**
     * Authorization header value, e.g. "Bearer abc".
     */
    public static String formatToken(String token) {
        return Constants.TOKEN_PREFIX + " " + token;
    }

    public static String formatUrlImage(String path) {
        return ApiUrls.API_ROOT_IMAGE_URL + path;
    }

    /**
     * Stores the value in Hawk; null deletes the key.
     */
    public static void putHawk(String key, Object value) {
        if (value == null) {
            Hawk.delete(key);
        } else {
            Hawk.put(key, value);
        }
    }

    /**
     * The purchase check: unlimited chat is open only when it was bought in this session or the
     * stored profile's subscription is unlimited.
     */
    public static boolean isUnlimitedAvailable(String id) {
        if (Constants.isUnlimitedChat) {
            return true;
        }
        User user = Hawk.get(Constants.KEY_USER_PROFILE);
        return user != null && user.getSubscription() != null && user.getSubscription().isUnlimited();
    }

    public static boolean isConnectedToNetwork() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * A short click: the key click for a positive action, the delete key sound otherwise.
     */
    public static void playSound(boolean positive) {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.playSoundEffect(positive ? AudioManager.FX_KEY_CLICK : AudioManager.FX_KEYPRESS_DELETE);
    }

    public static int convertDpToPixels(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }

    public static int convertSpToPixels(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getContext().getResources().getDisplayMetrics());
    }
}
