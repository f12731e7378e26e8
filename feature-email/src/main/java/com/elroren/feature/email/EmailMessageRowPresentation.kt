package com.elroren.feature.email

/**
 * Display data for one email row.
 */
data class EmailMessageRowPresentation(
    val unread: Boolean,
    val title: String,
    val tag: String?,
    val indicators: List<EmailMessageRowIndicator>,
    val date: String,
    val subject: String,
    val digest: String,
    val showDivider: Boolean,
)
