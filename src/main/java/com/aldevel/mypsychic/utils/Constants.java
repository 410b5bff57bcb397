/*
 * Holds app-wide constants and shared state: storage keys, billing identifiers, product ids and
 * broadcast action names. It also holds public static fields, such as the subscription flags, that
 * other classes read and write directly.
 */
package com.aldevel.mypsychic.utils;

import com.aldevel.mypsychic.models.Psychic;

import java.util.ArrayList;
import java.util.List;

public class Constants {

    /**
     * Scheme word for the Authorization header. It has no trailing space, so code that joins it to
     * a token needs its own separator.
     */
    public static final String TOKEN_PREFIX = "Bearer";
    public static final String KEY_USER_AUTH = "MyPsychicAuthentication";
    public static final String KEY_USER_PROFILE = "user_profile";
    public static final String KEY_NEED_SHOW_WELCOME_POPUP_AT_FIRST_TIME = "show_welcome_first_time";

    public static final int BILLING_REQUEST_CODE = 1111;
    public static String BILLING_RANDOM_PURCHASE_TOKEN = "mypsychic_random_purchase_token";

    public static final String BILLING_LICENSE_KEY = "YOUR_BILLING_LICENSE_KEY";
    /**
     * Session subscription state; DefaultAuthenticationService.onLogout resets isMonthlyProduct
     * and isUnlimitedChat to false but leaves isNeedShowUnlimitedPopup as it is.
     */
    public static boolean isMonthlyProduct = false;
    public static boolean isUnlimitedChat = false;
    public static boolean isNeedShowUnlimitedPopup = false;
    public static List<Psychic> listPsychics = new ArrayList<>();

    public static final String BILLING_PACKAGE = "com.android.vending";

    public static final String PRODUCT_ITEM_ID_UNLIMITED_CHAT = "psmonthc08";
    public static final String PRODUCT_ITEM_ID_MONTHLY_PRODUCT = "psmonthc09";

    public static String ONESIGNAL_PLAYER_ID = "";

    public static final String LOGENTRIES_APP_KEY = "";

    /**
     * Broadcast action strings; the sender and the receiver must use the same constant for an
     * update to arrive.
     */
    public static String ACTION_BROADCAST_UPDATE_CONVERSATION = "com.aldevel.mypsychic.action.UPDATE_CONVERSATION";
    public static String ACTION_BROADCAST_UPDATE_COUNT_NUMBER_OF_MESSAGE = "com.aldevel.mypsychic.action.UPDATE_COUNT_NUMBER_OF_MESSAGE";
    public static String ACTION_BROADCAST_UPDATE_PAYMENT_PURCHASES = "com.aldevel.mypsychic.action.UPDATE_PAYMENT_PURCHASES";
    public static String ACTION_BROADCAST_UPDATE_PAYMENT_UNLIMITED_CHAT = "com.aldevel.mypsychic.action.UPDATE_PAYMENT_UNLIMITED_CHAT";
}
