/*
 * Draws a skill's icon. When the prompt's icon string is not blank, it hands that string to the
 * caller-supplied renderer at full size. Otherwise it centers the first character of the skill
 * name in the text3 colour.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
private fun SkillAuthorizationIcon(
    prompt: SkillAuthorizationPrompt,
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
) {
    // isNotBlank rejects whitespace-only strings too, so an icon of spaces takes the letter
    // branch.
    if (prompt.skillIcon.isNotBlank()) {
        renderSkillImage(
            prompt.skillIcon,
            Modifier.fillMaxSize(),
        ) {
            Box(contentAlignment = Alignment.Center) {
                Text(
                    text = prompt.skillName.take(1),
                    color = CozeTheme.colorScheme.text3,
                    style = CozeTokens.Typography.base16Medium,
                )
            }
        }
    } else {
        Box(contentAlignment = Alignment.Center) {
            Text(
                text = prompt.skillName.take(1),
                color = CozeTheme.colorScheme.text3,
                style = CozeTokens.Typography.base16Medium,
            )
        }
    }
}
