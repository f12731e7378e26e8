package com.elroren.domain.email

/** 邮件联系人摘要。 */
data class EmailContactItem(
    val id: String,
    val clawId: String,
    val name: String,
    val address: String,
    val avatarUrl: String,
    val lastContact: String
)
