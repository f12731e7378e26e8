package com.elroren.domain.email

/** 联系人关联邮箱往来分页结果。 */
data class EmailContactMessagePage(
    val messages: List<EmailContactMessageItem>,
    val nextCursor: String?,
    val hasMore: Boolean
)
