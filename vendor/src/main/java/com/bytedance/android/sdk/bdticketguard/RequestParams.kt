/*
 * Immutable request description: a type name with headers and body parameters, both empty by
 * default.
 */
package com.bytedance.android.sdk.bdticketguard

data class RequestParams(
    val requestType: String,
    val headers: List<TTHeader> = emptyList(),
    val bodyParams: Map<String, String> = emptyMap()
)
