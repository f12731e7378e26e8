/*
 * Describes a provider call by host and path, with reeOnly, needEncrypt and useHMAC flags that
 * default to false; @JvmOverloads gives Java callers the shorter constructors.
 */
package com.bytedance.android.sdk.bdticketguard

class ProviderRequestParam @JvmOverloads constructor(
    host: String, // provider域名
    path: String,  // provider API 的path
    val reeOnly: Boolean = false,  // 是否只请求REE秘钥，默认false
    val needEncrypt: Boolean = false, // 是否需要加密，默认false
    val useHMAC: Boolean = false,  // 是否使用HMAC，默认false
    requestContext: RequestContext? = null
) : RequestParam(host, path, requestContext = requestContext)
