/*
 * Renders one reference card as a compact single row: a paperclip icon, the card title, and the
 * source plugin name if there is one. The whole row is built from the card's two optional strings,
 * with padding and spacing in app-scaled dp.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.domain.conversation.ChatMessageReferenceCard
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Holds only the card, so the row depends on nothing but its title and sourcePluginName.
 */
private class MessageReferenceCardsContent(
    private val card: ChatMessageReferenceCard
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.padding(
                horizontal = chatWebAndroidAppDp(8),
                vertical = chatWebAndroidAppDp(4)
            ),
            horizontalArrangement = Arrangement.spacedBy(chatWebAndroidAppDp(4)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = CozeIcons.paperclip,
                contentDescription = null,
                modifier = Modifier.size(chatWebAndroidAppDp(14)),
                tint = CozeTheme.colorScheme.text3
            )
            // A null or blank title falls back to a fixed label, so the title slot is never empty.
            // Weight with fill = false lets a long title shrink and ellipsize on one line, while a
            // short title keeps its natural width.
            Text(
                text = card.title?.takeIf(String::isNotBlank) ?: "附件引用",
                modifier = Modifier.weight(1f, fill = false),
                color = CozeTheme.colorScheme.text2,
                style = CozeTokens.Typography.xs12,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The plugin name is added only when it is present and not blank. It has no weight, so
            // it is measured before the weighted title. That means the title is the text that gets
            // cut short.
            card.sourcePluginName?.takeIf(String::isNotBlank)?.let { name ->
                Text(
                    text = name,
                    color = CozeTheme.colorScheme.text4,
                    fontSize = chatWebAndroidAppSp(10),
                    maxLines = 1
                )
            }
        }
    }
}
