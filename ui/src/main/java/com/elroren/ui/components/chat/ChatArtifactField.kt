/*
 * Immutable label and value pair; equality compares both strings.
 */
package com.elroren.ui.components.chat

data class ChatArtifactField(
    val label: String,
    val value: String,
)
