package com.elroren.feature.agent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.basicpanel.BasicPanelColor
import com.elroren.ui.components.basicpanel.BasicPanelDismissRole
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.foundation.CozePlatformBackHandler
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.theme.CozeTheme

@Composable
private fun ProjectAgentsPageHeader(
    title: String,
    chevronLeftIcon: ImageVector,
    onBack: () -> Unit
) {
    Box(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Box(
                modifier = Modifier.Companion
                    .fillMaxWidth()
                    .height(44.dp)
                    .padding(horizontal = 16.dp)
            ) {
                IconButton(
                    onClick = onBack,
                    modifier = Modifier.Companion.align(Alignment.CenterStart)
                ) {
                    Icon(
                        imageVector = chevronLeftIcon,
                        contentDescription = null,
                        tint = CozeTheme.colorScheme.text1
                    )
                }

                // Centered on the whole 44dp bar rather than the space beside the icon, so the
                // button does not shift the title off center.
                Text(
                    text = title,
                    modifier = Modifier.Companion.align(Alignment.Center),
                    style = TextStyle(
                        color = CozeTheme.colorScheme.text1,
                        fontSize = 18.sp,
                        lineHeight = 24.sp,
                        fontWeight = FontWeight.Companion.SemiBold
                    )
                )
            }
        }
    }
}

@Composable
private fun getProjectAgentsPageBackground(): Color {
    // This color is fixed rather than read from CozeTheme, unlike the card background, so it does
    // not follow theme changes.
    return Color(0xFFF7FAFF)
}

@Composable
private fun getProjectAgentsCardBackground(): Color = CozeTheme.colorScheme.bg0

@Composable
private fun ProjectAgentsPanel(
    title: String,
    icons: ProjectAgentsIcons,
    onBack: () -> Unit,
    applyTransitionTokens: Boolean,
    content: @Composable () -> Unit
) {
    // applyTransitionTokens picks the layout: false gives a full-screen page with its own header,
    // true gives a bottom panel fixed at 400dp. Both routes end in onBack.
    if (!applyTransitionTokens) {
        // Only the full-screen page registers a back handler; in panel mode, back and dismissal
        // reach onBack through onDismissRequest.
        CozePlatformBackHandler(
            onBack = onBack,
            enabled = true
        )

        Column(
            modifier = Modifier.Companion
                .fillMaxSize()
                .background(getProjectAgentsPageBackground())
                .cozeStatusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ProjectAgentsPageHeader(
                title = title,
                chevronLeftIcon = icons.chevronLeft,
                onBack = onBack
            )

            Box(
                modifier = Modifier.Companion
                    .fillMaxSize()
                    .background(getProjectAgentsPageBackground()),
                contentAlignment = Alignment.TopStart
            ) {
                content()
            }
        }

        // Returning here keeps the panel from also being composed on top of the full-screen page.
        return
    }

    // confirmDismiss accepts every dismiss role, so any dismissal calls onBack straight away with
    // no confirmation step.
    CozeBasicPanel(
        visible = true,
        onDismissRequest = onBack,
        headerHeight = 44.dp,
        showCloseIcon = true,
        height = BasicPanelHeight.Fixed(
            heightDp = 400.dp
        ),
        color = BasicPanelColor.White,
        contentPadding = PaddingValues(0.dp),
        useNavigationBarsPadding = false,
        confirmDismiss = { _: BasicPanelDismissRole -> true },
        cornerRadius = 16.dp,
        header = {
            Text(
                text = title,
                modifier = Modifier.Companion.offset(y = (-3).dp),
                color = CozeTheme.colorScheme.text1,
                fontSize = 20.sp,
                fontWeight = FontWeight.Companion.Medium,
                lineHeight = 28.sp,
                overflow = TextOverflow.Companion.Ellipsis,
                maxLines = 1
            )
        }
    ) {
        // In panel mode the content sits on the theme's bg0 color instead of the fixed page
        // background.
        Box(
            modifier = Modifier.Companion
                .fillMaxSize()
                .background(getProjectAgentsCardBackground()),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    }
}
