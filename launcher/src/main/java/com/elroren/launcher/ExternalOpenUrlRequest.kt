package com.elroren.launcher

/**
 * 单次外部 URL 请求身份。
 */
internal data class ExternalOpenUrlRequest(
    val url: String? = null,
    val id: Int = 0,
    val nativeMessageId: String? = null,
)
