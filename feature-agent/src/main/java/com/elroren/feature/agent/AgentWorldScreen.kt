/*
 * Renders a placeholder "Agent World" page that tells the user the feature is not connected yet
 * and points them back to Home. AgentWorldScreen gives its body text to the private AgentScaffold,
 * which draws a top bar with a back button, a centered title and an optional actions row. Pressing
 * the back button calls the onBackHome callback supplied by the caller. The page colors come from
 * theme getters at the end of the file, so they are read again on each recomposition.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
fun AgentWorldScreen(onBackHome: () -> Unit) {
    // No actions are passed here, so the Row at the end of the bar stays empty.
    AgentScaffold(
        title = "Agent World",
        onBack = onBackHome,
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s6),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            ) {
                // The headline starts from the xl20 token and overrides it to 22 sp and semibold
                // weight.
                Text(
                    text = "Agent World is not wired yet",
                    color = agentPrimaryText,
                    style = CozeTokens.Typography.xl20.copy(fontSize = 22.sp, fontWeight = FontWeight.SemiBold),
                )
                Text(
                    text = "Use Home for the currently implemented workspace integrations.",
                    color = CozeTheme.colorScheme.text2,
                    style = CozeTokens.Typography.sm14.copy(fontSize = 15.sp),
                )
            }
        },
    )
}

@Composable
private fun AgentScaffold(
    title: String,
    onBack: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable () -> Unit,
) {
    // The same background color is set on the Scaffold and the bar Box, so the bar blends into the
    // page.
    Scaffold(
        backgroundColor = agentPageBackground,
        topBar = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(agentPageBackground)
                    .cozeStatusBarsPadding()
                    .height(56.dp)
                    .padding(horizontal = CozeTokens.Spacing.s2),
            ) {
                // The back button is pinned to the start edge of the bar and runs whatever onBack
                // lambda the caller gave.
                IconButton(onClick = onBack, modifier = Modifier.align(Alignment.CenterStart)) {
                    Icon(
                        imageVector = CozeIcons.chevronLeft,
                        contentDescription = "Back",
                        tint = agentPrimaryText,
                    )
                }
                // The title is centered within the whole bar rather than in the space left between
                // the button and the actions.
                Text(
                    text = title,
                    color = agentPrimaryText,
                    style = CozeTokens.Typography.lg18.copy(fontWeight = FontWeight.SemiBold),
                    modifier = Modifier.align(Alignment.Center),
                )
                // Actions sit at the end edge, and with the default empty lambda nothing is drawn
                // there.
                Row(
                    modifier = Modifier.align(Alignment.CenterEnd),
                    content = actions,
                )
            }
        },
    ) { innerPadding ->
        Box(modifier = Modifier.padding(innerPadding)) {
            // The content's Box is padded by innerPadding so the content does not sit underneath
            // the top bar.
            content()
        }
    }
}

private val agentPageBackground: Color
    @Composable get() = MaterialTheme.colors.secondary

private val agentPrimaryText: Color
    @Composable get() = CozeTheme.colorScheme.text1

private val agentSecondaryText: Color
    @Composable get() = CozeTheme.colorScheme.text2
