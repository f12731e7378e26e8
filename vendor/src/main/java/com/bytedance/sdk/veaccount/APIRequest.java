/*
 * Describes one API call as a set of public final fields, assembled through the nested Builder.
 * Callers chain setters such as url, addParam, addHeader and fileParam, then finish with get, post
 * or postFile. That terminal call stamps the method code and constructs the request from the
 * builder's current state. The private constructor reads each field back through Builder's static
 * getters. The params map and headers list are the builder's own collections, not copies, so using
 * a builder again after a terminal call also changes requests it has already produced.
 */
package com.bytedance.sdk.veaccount;

import com.bytedance.sdk.veaccount.network.TTHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class APIRequest {

    public final String url;
    public final Map<String, String> parms;
    public final List<TTHeader> headers;
    /**
     * Holds one of METHOD_GET, METHOD_POST or METHOD_POST_FILE, set only by the builder's terminal
     * call.
     */
    public final int method; // 0:GET，1:POST，2:POST_FILE
    public final int requestFlag;
    /**
     * paramName and filePath are filled only by fileParam; otherwise both stay null.
     */
    public final String paramName;
    public final String filePath;
    public final boolean isRaw;

    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    public static final int METHOD_POST_FILE = 2;

    private APIRequest(Builder builder) {
        url = Builder.getUrl(builder);
        parms = Builder.getParams(builder);
        headers = Builder.getHeaders(builder);
        method = Builder.getMethod(builder);
        requestFlag = Builder.getRequestFlag(builder);
        paramName = Builder.getParamName(builder);
        filePath = Builder.getFilePath(builder);
        isRaw = Builder.isRaw(builder);
    }

    public static class Builder {
        private String url;
        private Map<String, String> params = new HashMap<>();
        private List<TTHeader> headers = new ArrayList<>();
        /**
         * Every terminal call overwrites this, so a built request never sees this default by
         * itself.
         */
        private int method = 0; // 0:GET，1:POST，2:POST_FILE
        private int requestFlag = 0;
        /**
         * Not copied into APIRequest; it can only be read from the builder through
         * isSupportMultiLogin.
         */
        private boolean supportMultiLogin = false;
        private String paramName;
        private String filePath;
        private boolean isRaw = false;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * Merges into the existing map, so a key already present is overwritten by the incoming
         * value; a null map is ignored.
         */
        public Builder parameters(Map<String, String> parameters) {
            if (parameters != null) {
                params.putAll(parameters);
            }
            return this;
        }

        /**
         * Appends rather than replaces, so duplicate header names stay as separate entries.
         */
        public Builder headers(List<TTHeader> headers) {
            if (headers != null) {
                this.headers.addAll(headers);
            }
            return this;
        }

        public Builder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        /**
         * Behaves exactly like addParam: both write into the same params map, so a key set through
         * either one replaces the other's value.
         */
        public Builder addBusinessParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.add(new TTHeader(name, value));
            return this;
        }

        public Builder checkSupportMultiLogin() {
            supportMultiLogin = true;
            return this;
        }

        public Builder requestFlag(int flag) {
            requestFlag = flag;
            return this;
        }

        public Builder fileParam(String paramName, String filePath) {
            this.paramName = paramName;
            this.filePath = filePath;
            return this;
        }

        public Builder rawResponse(boolean isRaw) {
            this.isRaw = isRaw;
            return this;
        }

        /**
         * Each terminal call builds a new request from the same builder state, so calling two of
         * them yields two requests that share one params map and one headers list.
         */
        public APIRequest get() {
            method = METHOD_GET;
            return new APIRequest(this);
        }

        public APIRequest post() {
            method = METHOD_POST;
            return new APIRequest(this);
        }

        public APIRequest postFile() {
            method = METHOD_POST_FILE;
            return new APIRequest(this);
        }

        public boolean isSupportMultiLogin() {
            return supportMultiLogin;
        }

        public static String getUrl(Builder builder) {
            return builder.url;
        }

        /**
         * These raw return types let the constructor assign the live builder collections straight
         * to the generic fields.
         */
        public static Map getParams(Builder builder) {
            return builder.params;
        }

        public static List getHeaders(Builder builder) {
            return builder.headers;
        }

        public static int getMethod(Builder builder) {
            return builder.method;
        }

        public static int getRequestFlag(Builder builder) {
            return builder.requestFlag;
        }

        public static String getParamName(Builder builder) {
            return builder.paramName;
        }

        public static String getFilePath(Builder builder) {
            return builder.filePath;
        }

        public static boolean isRaw(Builder builder) {
            return builder.isRaw;
        }
    }
}
