/*
 * Bundles the resolved checked fill, checkmark and unchecked-border colors for a checkbox.
 */
package com.elroren.feature.chat

import androidx.compose.ui.graphics.Color

data class ChatMarkdownTaskCheckboxColors(
    val checked: Color,
    val checkmark: Color,
    val uncheckedBorder: Color,
)
