/*
 * Uri helpers for dropping one query parameter while keeping the rest, and for checking whether a
 * URL's scheme is one the host lists as its own.
 */
package com.bytedance.ug.sdk.deeplink.utils

import android.net.Uri
import com.bytedance.ug.sdk.deeplink.HostCommonServices

object UriUtils {
    fun Uri.removeQueryParameterSafely(queryParameterName: String): Uri {
        if (!this.isHierarchical) {
            return this
        }

        // The query is rebuilt from scratch. For example, a?x=1&y=2&x=3 without x gives a?y=2, and
        // values are re-encoded by appendQueryParameter.
        val builder = this.buildUpon().clearQuery()
        for (paramName in this.getQueryParameterNames()) {
            if (paramName != queryParameterName) {
                for (paramValue in this.getQueryParameters(paramName)) {
                    builder.appendQueryParameter(paramName, paramValue)
                }
            }
        }
        return builder.build()

    }

    fun isSelfScheme(url: String): Boolean {
        // This is false when the dependency or its scheme list is null, when no entry matches, or
        // when parsing throws.
        return try {
            HostCommonServices.getZlinkDepend()?.schemeList?.find {
                it == Uri.parse(url).scheme
            } != null
        } catch (_: Throwable) {
            false
        }
    }
}
