/*
 * Holds a provider request's certificate string and its TEE and REE public keys, and passes the
 * param, headers and context on to RequestContent.
 */
package com.bytedance.android.sdk.bdticketguard

import android.util.Pair

class ProviderRequestContent constructor(
    val requestCert: String?,
    headers: List<Pair<String?, String?>?>?,
    requestContext: RequestContext?,
    val teePub: String,
    val reePub: String,
    providerRequestParam: ProviderRequestParam
) : RequestContent<ProviderRequestParam>(providerRequestParam, headers, requestContext)
