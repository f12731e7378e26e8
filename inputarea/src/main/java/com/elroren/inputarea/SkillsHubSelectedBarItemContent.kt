/*
 * Draws the avatar for the selected-bar item at a given index as a fixed-size box that is clipped
 * to a circle, filled with a brand colour, given a thin outline and shows the skill's icon centred
 * inside. The index must be within items, or the lookup throws.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip

import com.elroren.ui.theme.CozeTheme

class SkillsHubSelectedBarItemContent(
    private val items: List<SkillsHubSkill>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        val skill = items[index]
        Box(
            modifier = Modifier
                .size(SkillsHubDimensions.skillAvatarSize)
                .clip(CircleShape)
                .background(
                    color = CozeTheme.colorScheme.brandPurpleFill2,
                    shape = CircleShape,
                )
                .border(
                    width = SkillsHubDimensions.avatarBorderWidth,
                    color = CozeTheme.colorScheme.alphaBlack95,
                    shape = CircleShape,
                ),
            contentAlignment = Alignment.Center,
        ) {
            SkillsHubIcon(skill)
        }
    }
}
