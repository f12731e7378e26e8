/*
 * Closed set of clipboard segment kinds, each exposing only its text.
 */
package com.elroren.feature.chat

internal sealed interface ChatClipboardSegment {
    val text: String
}
