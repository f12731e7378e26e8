/*
 * Shared Compose pieces for the agent profile screens: a scaffold with a title bar padded below
 * the status bar, rounded card lists, tappable text rows, a centered column for full-page states,
 * a one-letter avatar, and a full-screen black avatar preview dialog. The preview dialog stacks a
 * back button, a circular avatar slot drawn by a caller-supplied composable, and an edit button at
 * the bottom. The constants declared first set that dialog's colors, insets, button height and
 * corner radius.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.CozeDialog
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.components.titlebar.CozeTitleBar
import com.elroren.ui.components.titlebar.TitleBarSize
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * Resting fill of the edit button's Surface; the pressed color below is passed to cozeClickable on
 * the button inside it.
 */
val AgentAvatarPreviewButtonBackground: Color = CozeTokens.Palette.Base.border

val AgentAvatarPreviewButtonPressedBackground: Color = CozeTokens.Palette.LowSaturation.Green.green2

val AgentAvatarPreviewButtonContent: Color = CozeTokens.Palette.Base.foreground

/**
 * Side inset around the enlarged avatar, so the circle's diameter is the dialog width minus twice
 * this value; if the inset were 24dp, a 360dp-wide dialog would give a 312dp circle.
 */
val AgentAvatarPreviewImageHorizontalPadding = CozeTokens.Spacing.s6
val AgentAvatarPreviewActionHorizontalPadding = CozeTokens.Spacing.s4
val AgentAvatarPreviewActionTopPadding = CozeTokens.Spacing.s4
/**
 * Applied after navigationBarsPadding, so this gap adds to the system navigation inset rather than
 * replacing it.
 */
val AgentAvatarPreviewActionBottomPadding = CozeTokens.Spacing.app(36)
val AgentAvatarPreviewButtonHeight = CozeTokens.Spacing.app(44)
val AgentAvatarPreviewButtonRadius = CozeTokens.Spacing.s3

/**
 * Takes all available space and centers its children both vertically and horizontally.
 */
@Composable
internal fun AgentProfileCenterState(
    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content
    )
}

/**
 * The back button and the dialog's own dismiss request both call onDismiss, while the edit button
 * only calls onEdit, so closing the dialog after an edit is up to the caller.
 */
@Composable
internal fun AgentAvatarPreview(
    profile: AgentProfileData,
    avatarContent: @Composable (name: String, avatarUrl: String?, modifier: Modifier) -> Unit,
    onDismiss: () -> Unit,
    onEdit: () -> Unit
) {
    CozeDialog(
        onDismissRequest = onDismiss,
        properties = agentAvatarPreviewDialogProperties()
    ) {
        AgentAvatarPreviewSystemBars()
        // The background comes before cozeStatusBarsPadding in the chain, so black also fills the
        // area behind the status bar while the content starts below it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
                .cozeStatusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            IconButton(onClick = onDismiss) {
                AgentAvatarPreviewBackIcon()
            }
            // weight(1f) gives this box the height left between the back button and the action
            // area, and the box centers the avatar within it.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = AgentAvatarPreviewImageHorizontalPadding),
                contentAlignment = Alignment.Center
            ) {
                // The caller's avatar receives a modifier that makes it full width, square through
                // aspectRatio(1f), and clipped to a circle, so any image it draws is cropped
                // round.
                avatarContent(
                    profile.name,
                    profile.avatarUrl,
                    Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(CircleShape)
                )
            }
            // Paddings add up in order: navigation bar inset first, then the side inset, then the
            // top and bottom gaps around the button.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(horizontal = AgentAvatarPreviewActionHorizontalPadding)
                    .padding(
                        top = AgentAvatarPreviewActionTopPadding,
                        bottom = AgentAvatarPreviewActionBottomPadding
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // The Surface sets the rounded shape and resting color and clips its content to
                // that shape, so the press highlight of the button inside stays within the rounded
                // corners.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(AgentAvatarPreviewButtonHeight),
                    shape = RoundedCornerShape(AgentAvatarPreviewButtonRadius),
                    color = AgentAvatarPreviewButtonBackground
                ) {
                    AgentAvatarPreviewEditButton(onEdit = onEdit)
                }
            }
        }
    }
}

@Composable
private fun AgentAvatarPreviewBackIcon() {
    // The fixed label is what screen readers announce for the back button.
    Icon(
        imageVector = CozeIcons.chevronLeft,
        contentDescription = "返回",
        tint = Color.White,
    )
}

/**
 * Fills the whole Surface, so the full button height is tappable and centers its label.
 */
@Composable
private fun AgentAvatarPreviewEditButton(onEdit: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .cozeClickable(color = AgentAvatarPreviewButtonPressedBackground, role = Role.Button, onClick = onEdit),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "修改助手头像",
            color = AgentAvatarPreviewButtonContent,
            style = CozeTokens.Typography.base16Medium
        )
    }
}

/**
 * A full-width tappable text row with an optional hairline divider. accessibilityLabel defaults to
 * the title, so a separate spoken label appears only when a caller passes one.
 */
@Composable
internal fun AgentProfileButtonItem(
    title: String,
    textColor: Color,
    onClick: () -> Unit,
    showDivider: Boolean = true,
    modifier: Modifier = Modifier,
    accessibilityLabel: String = title
) {
    // The caller's modifier goes on this outer Column, not on the clickable Box, so padding added
    // by a caller lies outside the tap area.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(CozeTokens.Spacing.s14)
                .cozeClickable(
                    onClick = onClick,
                    color = AgentProfilePressedBackground,
                    role = Role.Button
                )
                .semantics {
                    contentDescription = accessibilityLabel
                    role = Role.Button
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = title,
                color = textColor,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium)
            )
        }
        // showDivider defaults to true; pass false to leave out the 0.5dp line, for example on the
        // last row of a card.
        if (showDivider) {
            Divider(
                color = AgentProfileBorderColor,
                thickness = 0.5.dp
            )
        }
    }
}

/**
 * The top bar column uses the same page background as the title bar and the scaffold, so the area
 * behind the status bar matches the page.
 */
@Composable
internal fun AgentProfileScaffold(
    title: String,
    onBack: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable () -> Unit
) {
    val pageBackground = AgentProfilePageBackground
    Scaffold(
        topBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AgentProfilePageBackground)
                    .cozeStatusBarsPadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                CozeTitleBar(
                    title = title,
                    onBack = onBack,
                    trailingContent = { Row(verticalAlignment = Alignment.CenterVertically, content = actions) },
                    size = TitleBarSize.Lg,
                    background = AgentProfilePageBackground,
                    weight = AgentProfileTopBarTitleFontWeight
                )
            }
        },
        backgroundColor = pageBackground,
        content = { padding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentAlignment = Alignment.TopStart
            ) {
                content()
            }
        }
    )
}

/**
 * A rounded card that stacks its rows top to bottom; fillMaxWidth is added after the caller's
 * modifier.
 */
@Composable
internal fun AgentProfileList(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = AgentProfileCardBackground
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = content
        )
    }
}

/**
 * The caller's modifier sets the size; the inner Box fills it so the letter sits in the middle of
 * the circle.
 */
@Composable
internal fun AgentProfileAvatar(
    name: String,
    modifier: Modifier = Modifier
) {
    Surface(
        modifier = modifier,
        shape = CircleShape,
        color = CozeTokens.TailwindColors.Blue.c600
    ) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(
                text = name.take(1).ifBlank { "A" },
                color = Color.White,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium)
            )
        }
    }
}
