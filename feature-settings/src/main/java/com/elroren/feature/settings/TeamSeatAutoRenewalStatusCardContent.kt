/*
 * Draws a team seat renewal row in Compose: a title, a tinted pill, and then either a note that
 * renewal is off or, for a root user with renewal on, a management button. Pressing the button
 * reports a management-clicked event in the given scope and sets the shared manageOpen flag to
 * true. Renewal, root flag, scope and reporter are fixed at construction, so a new instance is
 * needed when any of them changes.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elroren.domain.commerce.TeamSeatRenewal
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TeamSeatAutoRenewalStatusCardContent(
    private val renewal: TeamSeatRenewal,
    private val isRootUser: Boolean,
    private val scope: CoroutineScope,
    private val reporter: TeamSeatAutoRenewalReporter,
    private val manageOpen: MutableState<Boolean>,
) {
    @Composable
    fun Content() {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                text = "增购席位",
                modifier = Modifier.weight(1f),
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            )
            Surface(
                shape = RoundedCornerShape(999.dp),
                color = CozeTokens.Palette.Chromatic.Green.green3.copy(alpha = 0.15f),
            ) {
            }
            // When renewal is off, the note shows for every user. A non-root user with renewal on
            // sees neither the note nor the button.
            if (!renewal.autoRenewEnabled) {
                Text(
                    text = "自动续费已关闭",
                    color = CozeTheme.colorScheme.text5,
                    style = CozeTokens.Typography.xs12,
                )
            } else if (isRootUser) {
                // Keyed on scope, reporter and renewal, so the button keeps the same lambda across
                // recompositions until one of those changes.
                val onClick = remember(scope, reporter, renewal) {
                    { onManageClick(scope, reporter, renewal, manageOpen) }
                }
                CozeButton(
                    variant = ButtonVariant.Secondary,
                    size = ButtonSize.Small,
                    onClick = onClick,
                ) {
                    Text("自动续费管理")
                }
            }
        }
    }

    private fun onManageClick(
        scope: CoroutineScope,
        reporter: TeamSeatAutoRenewalReporter,
        renewal: TeamSeatRenewal,
        state: MutableState<Boolean>,
    ) {
        // The report runs in its own coroutine, so the flag below is set at once without waiting
        // for the report to finish.
        scope.launch {
            reporter.reportSafely(
                TeamSeatAutoRenewalActionEvent(
                    TeamSeatAutoRenewalEventKind.ManagementClicked,
                    renewal.additionalSeatCount,
                ),
            )
        }
        // This class only ever sets the shared flag to true and never sets it back to false.
        state.value = true
    }
}
