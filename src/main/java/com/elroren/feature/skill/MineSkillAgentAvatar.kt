/*
 * Draws the avatar for an agent menu entry as a composable function object, choosing a fixed icon
 * or a loaded image depending on whether an agent is present.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.domain.conversation.Conversation
import com.elroren.ui.icons.CozeExtensionIcons
import com.elroren.ui.theme.CozeTheme

private class MineSkillAgentAvatar(
    private val agent: Conversation?,
    private val icons: SkillIcons,
    private val renderSkillImage: @Composable (String?, Modifier, @Composable () -> Unit) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A null agent gets a fixed chat icon at 20 dp, tinted with the theme's text5 color and
        // centered in its box.
        if (agent == null) {
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = CozeExtensionIcons.botMessageSquare,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = CozeTheme.colorScheme.text5,
                )
            }
        } else {
            // Otherwise the avatar URL goes to renderSkillImage with a fill-size modifier. The
            // trailing lambda passes SkillIconFallback at 18 dp as the fallback content.
            renderSkillImage(
                agent.avatarUrl,
                Modifier.fillMaxSize(),
            ) {
                SkillIconFallback(icons, 18.dp)
            }
        }
    }
}
