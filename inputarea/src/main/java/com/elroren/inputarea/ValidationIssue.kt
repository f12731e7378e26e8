package com.elroren.inputarea

/**
 * 单条校验问题。
 */
data class ValidationIssue(
    val code: String,
    val message: String,
    val path: String? = null
)
