/*
 * Fluent builder for CJPayHSINetRequest objects, started from newHttpRequest. The setters only
 * store values. build picks a JSON body when setJsonData received a non-null object and uses the
 * form map otherwise. buildGetRequest copies the URL, query parameters, callback and headers.
 * Every build path obtains its request from createRequest, which returns a CJPayHSHttpRequest, so
 * a subclass can override it to supply another request type.
 */
package com.android.ttcjpaysdk.base.network.okhttp;

import java.util.Map;

import org.json.JSONObject;

public class CJPayHSHttpService {
    public static RequestBuilder newHttpRequest() {
        return new RequestBuilder();
    }

    public static class RequestBuilder {
        private String mUrl;
        private Map<String, String> mData;
        private JSONObject mJsonData;
        private CJPayHSINetCallback mResponse;
        private Map<String, String> mHeaderParams;
        private Map<String, String> mGetParams;

        private boolean mIsBatchRun = false;

        public RequestBuilder setUrl(final String url) {
            mUrl = url;
            return this;
        }

        public RequestBuilder batchRun(final boolean isBatchRun) {
            mIsBatchRun = isBatchRun;
            return this;
        }

        public RequestBuilder setResponse(final CJPayHSINetCallback response) {
            mResponse = response;
            return this;
        }


        public RequestBuilder setData(final Map<String, String> params) {
            mData = params;
            return this;
        }

        public RequestBuilder setJsonData(final JSONObject jsonParams) {
            mJsonData = jsonParams;
            return this;
        }

        public RequestBuilder setHeaderParams(final Map<String, String> headerParams) {
            mHeaderParams = headerParams;
            return this;
        }

        public RequestBuilder setGetParams(final Map<String, String> getParams) {
            mGetParams = getParams;
            return this;
        }

        /**
         * Takes all of its values as arguments rather than from the builder's fields; build passes
         * its fields in.
         */
        public CJPayHSINetRequest buildRequest(String url, Map<String, String> data, CJPayHSINetCallback response, Map<String, String> headerParams) {
            CJPayHSINetRequest request = createRequest();
            request.setUrl(url);
            request.setData(data);
            request.setResponse(response);
            request.setHeaderParams(headerParams);

            return request;
        }

        public CJPayHSINetRequest buildRequest(String url, JSONObject data, CJPayHSINetCallback response, Map<String, String> headerParams) {
            CJPayHSINetRequest request = createRequest();
            request.setUrl(url);
            request.setJSONData(data);
            request.setResponse(response);
            request.setHeaderParams(headerParams);

            return request;
        }

        public CJPayHSINetRequest createRequest() {
            return new CJPayHSHttpRequest();
        }

        public CJPayHSINetRequest build() {
            // A JSON body takes priority, so when both setJsonData and setData were called the
            // form map is ignored. When neither was called, the form variant runs with a null map.
            if (mJsonData != null) {
                return buildRequest(mUrl, mJsonData, mResponse, mHeaderParams);
            }

            return buildRequest(mUrl, mData, mResponse, mHeaderParams);
        }

        /**
         * mGetParams is read only here, and build never uses it, so query parameters are applied
         * only through this method.
         */
        public CJPayHSINetRequest buildGetRequest() {
            CJPayHSINetRequest request = createRequest();
            request.setUrl(mUrl);
            request.setGetParams(mGetParams);
            request.setResponse(mResponse);
            request.setHeaderParams(mHeaderParams);

            return request;
        }
    }

}
