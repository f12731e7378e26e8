/*
 * Renders two markdown block kinds in Compose. A math block is passed by its expression to the
 * rich math renderer, and a horizontal rule is drawn as a thin full-width bar in the given colour.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

@Composable
internal fun ChatMarkdownMathBlockView(
    block: ChatMarkdownMathBlock,
    palette: ChatMarkdownPalette,
    bodyStyle: TextStyle
) {
    ChatMarkdownRichMathBlock(block.expression, palette, bodyStyle)
}

@Composable
internal fun ChatMarkdownHorizontalRuleView(color: Color) {
    Box(modifier = Modifier.fillMaxWidth()) {
        // The inner box is the visible rule: one dp tall, filling the outer box's width and
        // painted with the given colour.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(color)
        )
    }
}
