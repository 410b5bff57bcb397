// Stand-in for the Play in-app billing helper's IabResult (the store's billing service is not reachable here): only the members this app calls.
package com.aldevel.mypsychic.billing;

/**
 * Outcome of a billing operation: a store response code (0 = OK).
 */
public class IabResult {
    private final int response;

    public IabResult(int response) {
        this.response = response;
    }

    public int getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
