/*
 * Holds a badge's display text with its variant and size as plain strings.
 */
package com.elroren.feature.chat

data class ChatA2uiBadgePresentation(val text: String, val variant: String, val size: String)
