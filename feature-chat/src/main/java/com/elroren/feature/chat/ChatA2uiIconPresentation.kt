/*
 * Groups an icon's name, variant and size as plain strings, with no defaults.
 */
package com.elroren.feature.chat

data class ChatA2uiIconPresentation(
    val name: String,
    val variant: String,
    val size: String,
)
