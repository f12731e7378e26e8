/*
 * Decides whether the feedback form may run for a given build type and chooses the upload URL. A
 * runtime value is preferred when it parses as an http or https URL with a host, and the fallback
 * is used otherwise. Every member is static, and the private constructor blocks instantiation.
 */
package com.elroren.feedback;

import java.net.URI;
import java.util.Locale;

public final class IonicFeedbackConfig {
    public static final String DEFAULT_ENDPOINT = "http://203.0.113.10:18080/v1/feedback";

    /** The feedback endpoint the system property coze.feedback.endpoint names, else DEFAULT_ENDPOINT. */
    public static String configuredEndpoint() {
        return System.getProperty("coze.feedback.endpoint", DEFAULT_ENDPOINT);
    }

    /**
     * Null gives false; otherwise the name is trimmed and lower-cased, so " Debug " and "INHOUSE"
     * pass and every other name fails.
     */
    public static boolean isEnabledForBuildType(String buildType) {
        if (buildType == null) {
            return false;
        }
        String normalized = buildType.trim().toLowerCase(Locale.ROOT);
        return "debug".equals(normalized) || "inhouse".equals(normalized);
    }

    /**
     * Returns the trimmed endpoint if it is an http(s) URL with a host, otherwise the fallback.
     */
    public static String resolveEndpoint(String runtimeEndpoint, String fallbackEndpoint) {
        // A null runtime value becomes an empty string, which isHttpEndpoint rejects, so the
        // fallback is returned.
        String endpoint = runtimeEndpoint == null ? "" : runtimeEndpoint.trim();
        return isHttpEndpoint(endpoint) ? endpoint : fallbackEndpoint;
    }

    /**
     * URI.create throws IllegalArgumentException on malformed input, which counts as not http. A
     * relative or host-less URI such as "http:/path" has a null host and also fails, and the
     * scheme is compared ignoring case.
     */
    private static boolean isHttpEndpoint(String endpoint) {
        if (endpoint.isEmpty()) {
            return false;
        }
        try {
            URI uri = URI.create(endpoint);
            String scheme = uri.getScheme();
            return uri.getHost() != null
                    && (SCHEME_HTTP.equalsIgnoreCase(scheme) || SCHEME_HTTPS.equalsIgnoreCase(scheme));
        } catch (IllegalArgumentException ignored) {
            return false;
        }
    }

    private static final String SCHEME_HTTP = "http";
    private static final String SCHEME_HTTPS = "https";

    private IonicFeedbackConfig() {}
}
