// Stand-in for the Play in-app billing helper IabHelper (the store's billing service is not reachable here): only the members this app calls; it always answers unpaid.
package com.aldevel.mypsychic.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Answers as a store that holds no purchase for this user: setup succeeds, the inventory is
 * empty and every purchase flow ends in "Billing Unavailable" without a purchase. One async
 * operation runs at a time; its result arrives on the main thread.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /**
     * Thrown when an async operation is started while another one is still running.
     */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean asyncInProgress;
    private String asyncOperation = "";

    /**
     * Listener and request code of the purchase flow in progress; the listener is null when there
     * is none.
     */
    private OnIabPurchaseFinishedListener purchaseListener;
    private int purchaseRequestCode;
    private final Runnable endPurchaseFlow = this::endPurchaseFlow;

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        flagStartAsync("refresh inventory");
        mainHandler.post(() -> {
            flagEndAsync();
            listener.onQueryInventoryFinished(
                    new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new Inventory());
        });
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
                                               OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        flagStartAsync("launchPurchaseFlow");
        purchaseRequestCode = requestCode;
        purchaseListener = listener;
        // No store screen opens, so the flow ends on the next main-loop pass unless
        // handleActivityResult ends it first.
        mainHandler.post(endPurchaseFlow);
    }

    /**
     * Returns true when the result belongs to the purchase flow in progress, which it then ends;
     * false for any other request code, so the caller handles that result itself. The result data
     * is not read: no purchase ever comes from it.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (purchaseListener == null || requestCode != purchaseRequestCode) {
            return false;
        }
        mainHandler.removeCallbacks(endPurchaseFlow);
        endPurchaseFlow();
        return true;
    }

    private void endPurchaseFlow() {
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        flagEndAsync();
        listener.onIabPurchaseFinished(
                new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing Unavailable"), null);
    }

    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (asyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        asyncInProgress = true;
    }

    private void flagEndAsync() {
        asyncOperation = "";
        asyncInProgress = false;
    }
}
