/*
 * Draws one row of a lazy participant list. It takes the item at the given index, treats it as a
 * speaker, and shows the speaker's avatar next to their name on a single line.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow

import com.elroren.domain.listening.ListeningSpeaker
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

internal class ListeningParticipantItemContent(private val items: List<Any?>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The unchecked cast throws ClassCastException if the item at this index is not a
        // ListeningSpeaker.
        val speaker = items[index] as ListeningSpeaker
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
        ) {
            ListeningSpeakerAvatar(speaker = speaker, size = CozeTokens.Spacing.app(40))
            // Weight 1f gives the name all the width left after the avatar and the gap, so a long
            // name is cut short with an ellipsis.
            Text(
                text = speaker.name,
                modifier = Modifier.weight(1f),
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.base16,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
