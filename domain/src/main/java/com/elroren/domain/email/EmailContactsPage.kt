package com.elroren.domain.email

/** 邮箱联系人分页结果。 */
data class EmailContactsPage(
    val contacts: List<EmailContactItem>,
    val nextCursor: String?,
    val hasMore: Boolean
)
