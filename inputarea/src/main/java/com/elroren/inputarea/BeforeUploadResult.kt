package com.elroren.inputarea

/**
 * 上传前校验结果。
 */
data class BeforeUploadResult(
    val allowed: Boolean,
    val warning: Boolean = false,
    val message: String? = null,
)
