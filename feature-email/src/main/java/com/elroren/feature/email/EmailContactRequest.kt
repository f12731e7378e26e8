/*
 * Holds one request's values: contact, tab, kind, a nullable cursor and a Long generation.
 */
package com.elroren.feature.email

data class EmailContactRequest(
    val contact: EmailContactIdentity,
    val tab: EmailContactTab,
    val kind: EmailContactRequestKind,
    val cursor: String?,
    val generation: Long,
)
