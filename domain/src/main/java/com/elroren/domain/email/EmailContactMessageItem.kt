package com.elroren.domain.email

/** 联系人详情中的单条往来邮件。 */
data class EmailContactMessageItem(
    val email: EmailMessageItem,
    val direction: EmailContactDirection
)
