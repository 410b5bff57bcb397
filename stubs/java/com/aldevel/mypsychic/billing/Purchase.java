// Stand-in for the Play in-app billing helper's Purchase (the store's billing service is not reachable here): only the members this app calls.
package com.aldevel.mypsychic.billing;

/**
 * One purchase of a product. The billing stand-in never hands one to the app.
 */
public class Purchase {
    private final String sku;
    private final String token;
    private final String developerPayload;

    public Purchase(String sku, String token, String developerPayload) {
        this.sku = sku;
        this.token = token;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
