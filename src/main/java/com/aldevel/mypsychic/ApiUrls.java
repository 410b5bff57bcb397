/*
 * Holds the app's fixed build mode, legal page links and three root URLs for the API, images and
 * sockets. The static block reuses the four ProductFlavor constants as scratch slots: it sets each
 * flavor's URL, then reads back the one for BUILD_MODE, and does this three times. Each read must
 * follow its own four setUrl calls, because the next group overwrites them.
 */
package com.aldevel.mypsychic;

import com.app.core.services.common.ProductFlavor;

public class ApiUrls {
    public static final String BUILD_MODE = "production";
    public static final String TERMS_OF_SERVICE_URL = "https://vendor.example/app/";
    public static final String PRIVACY_POLICY_URL = "https://vendor.example/app/";

    public static final String API_ROOT_URL;
    public static final String API_ROOT_IMAGE_URL;
    public static final String API_ROOT_SOCKET_URL;

    static {
        ProductFlavor.INTEGRATION.setUrl("http://203.0.113.10:4000/api/");
        ProductFlavor.STAGING.setUrl("http://203.0.113.10:4000/api/");
        ProductFlavor.PRODUCTION.setUrl("https://service.example:3000/api/");
        ProductFlavor.LIVE.setUrl("https://service.example:3000/api/");
        // Reads the API root before the image group below replaces these URLs.
        API_ROOT_URL = ProductFlavor.getFlavor(ApiUrls.BUILD_MODE).getUrl();

        ProductFlavor.INTEGRATION.setUrl("http://203.0.113.10/images/");
        ProductFlavor.STAGING.setUrl("http://203.0.113.10/images/");
        ProductFlavor.PRODUCTION.setUrl("https://service.example/images/");
        ProductFlavor.LIVE.setUrl("https://service.example/images/");
        // Takes the image root before the socket group overwrites every flavor's URL again.
        API_ROOT_IMAGE_URL = ProductFlavor.getFlavor(ApiUrls.BUILD_MODE).getUrl();

        ProductFlavor.INTEGRATION.setUrl("http://203.0.113.10:4000/");
        ProductFlavor.STAGING.setUrl("http://203.0.113.10:4000/");
        ProductFlavor.PRODUCTION.setUrl("https://service.example:3000/");
        ProductFlavor.LIVE.setUrl("https://service.example:3000/");
        // Once this runs, each flavor keeps the socket root, not the API or image root.
        API_ROOT_SOCKET_URL = ProductFlavor.getFlavor(ApiUrls.BUILD_MODE).getUrl();
    }
}
