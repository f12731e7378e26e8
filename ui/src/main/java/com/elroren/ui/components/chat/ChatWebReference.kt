/*
 * Holds a web reference's id, title and domain; path is optional and defaults to null.
 */
package com.elroren.ui.components.chat

data class ChatWebReference(
    val id: String,
    val title: String,
    val domain: String,
    val path: String? = null,
)
