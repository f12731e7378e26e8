/*
 * Holds one link's index range, URL, text, measured width and height, and style.
 */
package com.elroren.feature.chat

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit

data class ChatMarkdownSingleLineLinkLayout(
    val startIndex: Int,
    val endExclusive: Int,
    val url: String,
    val text: AnnotatedString,
    val width: TextUnit,
    val height: TextUnit,
    val style: TextStyle,
)
