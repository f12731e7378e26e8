// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.CJPayHostInfo: the host app's ids, set by the host, and
// a cashier call's host info (its page title, request params, screen orientation type and loading wishes) as JSON by
// its fields.
package com.android.ttcjpaysdk.base

class CJPayHostInfo {
    /** The host's context, as the host sets it. */
    @JvmField
    var context: android.content.Context? = null

    /** The title the host asks the pages to show; null for the SDK's own. */
    @JvmField
    var titleStr: String? = null

    /** Whether the host asks the pages to show loading while they start. */
    @JvmField
    var needLoading = false

    companion object {
        /** Whether the host runs against the maker's test environment; no host here does. */
        @JvmField
        var isBoe = false

        /** The host's app id; null until the host sets it. */
        @JvmField
        var aid: String? = null

        /** The signed-in user's id; null until the host sets it. */
        @JvmField
        var uid: String? = null

        /** The host's device id; null until the host sets it. */
        @JvmField
        var did: String? = null

        /** The host's application context; null until the host sets it. */
        @JvmField
        var applicationContext: android.content.Context? = null

        /** Whether the host is the SDK maker's own short-video app: this host is not. */
        @JvmStatic
        fun isDy(): Boolean = false

        /** Whether back on the result page waits for the result; false unless the host sets it. */
        @JvmField
        var backEnableAfterResultBack = false

        @JvmStatic
        fun toJson(info: CJPayHostInfo?): org.json.JSONObject? =
            com.android.ttcjpaysdk.base.json.CJPayJsonParser.toJsonObject(info)
    }

    @JvmField
    var requestParams: Map<String, String>? = null

    @JvmField
    var mScreenOrientationType = 0

    @JvmField
    var isTransCheckoutCounterActivityWhenLoading = false
}
