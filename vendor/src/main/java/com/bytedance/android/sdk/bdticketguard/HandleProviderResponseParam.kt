/*
 * Pairs provider request content and response headers as a ResponseParam, also carrying a type
 * string and a needSave flag.
 */
package com.bytedance.android.sdk.bdticketguard

import android.util.Pair

internal class HandleProviderResponseParam(
    val type: String,
    val needSave: Boolean,
    providerRequestContent: ProviderRequestContent,
    responseHeaders: List<Pair<String?, String?>>
) : ResponseParam<ProviderRequestContent>(providerRequestContent, responseHeaders)
