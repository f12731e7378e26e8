/*
 * Android versions of the chat tool text helpers: a fixed 16/24 style, and display text returned
 * unchanged whatever the style or maxLines.
 */
package com.elroren.ui.components.chat

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

import com.elroren.ui.theme.CozeTokens

internal fun chatToolSingleLineStyle(): TextStyle = CozeTokens.Typography.cssPx(16, 24)

@Composable
internal fun chatToolDisplayText(
    text: String,
    style: TextStyle,
    maxLines: Int
): String = text
