/*
 * Renders one read-only prompt segment as plain text in the theme's primary text color, after
 * passing the segment and its position through promptIndexedText.
 */
package com.elroren.inputarea.scenes.coding.chatinput.components.readonlypromptcontent.elements.text

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.elroren.inputarea.promptIndexedText
import com.elroren.ui.theme.CozeTheme

@Composable
fun TextElement(text: String, index: Int, modifier: Modifier = Modifier) {
    // Overflow clips the text instead of adding an ellipsis, and no line limit is set here.
    Text(
        text = promptIndexedText(text, index),
        modifier = modifier,
        color = CozeTheme.colorScheme.text1,
        fontSize = 14.sp,
        lineHeight = 20.sp,
        overflow = TextOverflow.Clip
    )
}
