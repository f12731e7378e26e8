// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.outerpay.CJOuterPayManager: of the outer
// pay manager only its kinds of outer caller (a third-party app, a browser) and an outer call's URI query as a map.
package com.android.ttcjpaysdk.integrated.counter.outerpay

import android.net.Uri

class CJOuterPayManager {
    enum class OuterType { TYPE_THIRD_APP, TYPE_BROWSER }

    companion object {
        @JvmStatic
        fun uriQueryToMap(uri: Uri): Map<String, String> =
            uri.queryParameterNames.associateWith { uri.getQueryParameter(it) ?: "" }
    }
}
