// Stand-in for the Play in-app billing helper's IabResult (the store's billing service is not reachable here): only the members this app calls.
package com.aldevel.mypsychic.billing;

/**
 * Outcome of a billing operation: a store response code (0 = OK) and a message.
 */
public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
