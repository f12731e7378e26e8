/*
 * Holds the id, title, domain and optional path of a web reference.
 */
package com.elroren.feature.chat

data class ChatExecutionWebReferenceDescriptor(
    val id: String,
    val title: String,
    val domain: String,
    val path: String? = null,
)
