/*
 * Draws one message reaction as a horizontal row: the reaction text sized like an icon, then a
 * count when chatMessageReactionCountText returns one.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elroren.domain.conversation.ChatMessageReaction
import com.elroren.ui.theme.CozeTheme

@Composable
internal fun MessageReactionContent(reaction: ChatMessageReaction) {
    // Only horizontal padding is applied, so the row's height comes from the text line height;
    // both children are centred vertically.
    Row(
        modifier = Modifier.padding(
            horizontal = ChatMessageReactionHorizontalPadding,
            vertical = 0.dp
        ),
        horizontalArrangement = Arrangement.spacedBy(ChatMessageReactionContentGap),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The reaction text is forced into a fixed icon-sized box, so it lays out like a glyph
        // whatever its length.
        Text(
            text = reaction.text,
            modifier = Modifier.size(ChatMessageReactionIconSize),
            color = CozeTheme.colorScheme.text5,
            fontSize = ChatMessageReactionIconFontSize,
            fontWeight = FontWeight.SemiBold,
            lineHeight = ChatMessageReactionLineHeight
        )
        // A null count text drops the second child; spacedBy only adds gaps between children, so
        // no trailing gap is left after the icon.
        chatMessageReactionCountText(reaction.count)?.let { text ->
            Text(
                text = text,
                color = CozeTheme.colorScheme.text5,
                fontSize = ChatMessageReactionCountFontSize,
                fontWeight = FontWeight.SemiBold,
                lineHeight = ChatMessageReactionLineHeight
            )
        }
    }
}
