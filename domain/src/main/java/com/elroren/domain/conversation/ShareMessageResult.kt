/*
 * Holds the ID, URL and title produced for a shared message.
 */
package com.elroren.domain.conversation

data class ShareMessageResult(
    val shareId: String,
    val url: String,
    val title: String,
)
