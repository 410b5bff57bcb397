package com.app.core.services.common;

import java.util.Locale;
import java.util.regex.Matcher;

/**
 * Build flavors, each holding one URL. When the system property "mypsychic.backend"
 * (scheme://host:port) is set, the scheme://host:port part of every URL is replaced with it.
 */
public enum ProductFlavor {
    INTEGRATION,
    STAGING,
    PRODUCTION,
    LIVE;

    private static final String BACKEND_PROPERTY = "mypsychic.backend";

    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        String backend = System.getProperty(BACKEND_PROPERTY);
        if (url == null || backend == null || backend.isEmpty()) {
            return url;
        }
        if (backend.endsWith("/")) {
            backend = backend.substring(0, backend.length() - 1);
        }
        return url.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/]*", Matcher.quoteReplacement(backend));
    }

    /**
     * "production" gives PRODUCTION and so on, ignoring case.
     */
    public static ProductFlavor getFlavor(String name) {
        return valueOf(name.toUpperCase(Locale.US));
    }
}
