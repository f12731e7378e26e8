/*
 * Draws the enterprise gate that blocks the app: a full-screen loading overlay, or a modal alert
 * with a title, an optional enterprise identity card, a description and one or more action
 * buttons. EnterpriseBlockingState passes its presentation data into CozeAlert. The alert's footer
 * lays out the actions through EnterpriseGateActions, and each button is drawn by
 * EnterpriseGateActionButton. The caller draws the enterprise image through renderEnterpriseImage,
 * which gets the icon candidates and a modifier. Every overlay and alert here gets the shared
 * no-op dismiss action, so only the caller can remove the gate.
 */
package com.elroren.feature.enterprise

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.foundation.CozeOverlay
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.baseAccent
import com.elroren.ui.theme.baseMuted

// Dismiss requests are ignored while the gate blocks the screen.
private val EnterpriseGateNoOpAction: () -> Unit = {}

/**
 * Stacks overlay on top of content inside one full-size Box, both aligned to the top start corner.
 */
@Composable
fun EnterpriseGateContentHost(
    content: @Composable () -> Unit,
    overlay: @Composable () -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = androidx.compose.ui.Alignment.TopStart) {
        content()
        // Composed after content, so it is drawn above it and receives touches first where it
        // covers content.
        overlay()
    }
}

/**
 * Shows an always-visible overlay with empty content, so only the bg1 scrim appears. Overlay
 * clicks do not dismiss it, and the dismiss callback does nothing. It stays on screen until the
 * caller stops composing it.
 */
@Composable
fun EnterpriseLoading() {
    CozeOverlay(
        visible = true,
        onDismiss = EnterpriseGateNoOpAction,
        scrimColor = CozeTheme.colorScheme.bg1,
        dismissOnOverlayClick = false,
    ) {}
}

@Composable
internal fun EnterpriseAvatarFallback() {
    // Fills whatever box hosts it and centers a text3-tinted building icon of size s6 on the muted
    // background.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(CozeTheme.colorScheme.baseMuted)
            .testTag("enterprise-gate-avatar-fallback"),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = CozeIcons.organizationBuilding,
            contentDescription = "企业头像占位图",
            modifier = Modifier.size(CozeTokens.Spacing.s6),
            tint = CozeTheme.colorScheme.text3,
        )
    }
}

@Composable
private fun EnterpriseIdentityCard(
    enterpriseName: String?,
    enterpriseIconUri: String?,
    renderEnterpriseImage: @Composable (iconCandidates: List<String>, modifier: Modifier) -> Unit,
) {
    val colorScheme = CozeTheme.colorScheme
    val spacing = CozeTokens.Spacing
    val radius = CozeTokens.Radius

    // Lays out a rounded, accent-colored row with the avatar box on the left and the name filling
    // the rest of the width.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(radius.roundedMd))
            .background(colorScheme.baseAccent)
            .padding(spacing.s3)
            .testTag("enterprise-gate-identity-card"),
        horizontalArrangement = Arrangement.spacedBy(spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Gives the avatar a fixed s10 square with a muted background. That background stays
        // visible when the renderer draws nothing, as the default renderer in
        // EnterpriseBlockingState does.
        Box(
            modifier = Modifier
                .size(spacing.s10)
                .clip(RoundedCornerShape(radius.roundedMd))
                .background(colorScheme.baseMuted)
                .testTag("enterprise-gate-avatar"),
            contentAlignment = Alignment.Center,
        ) {
            // Image loading is left to the caller. It gets the candidates built from
            // enterpriseIconUri and a modifier that fills the avatar box.
            renderEnterpriseImage(
                enterpriseIconCandidates(enterpriseIconUri),
                Modifier.fillMaxSize(),
            )
        }

        Text(
            text = enterpriseName?.takeIf(String::isNotBlank) ?: "企业",
            modifier = Modifier
                .weight(1f)
                .testTag("enterprise-gate-enterprise-name"),
            color = colorScheme.sidebarForeground,
            style = CozeTokens.Typography.base16.copy(fontWeight = CozeTokens.Weight.medium),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
private fun EnterpriseGateActions(
    actions: List<EnterpriseGateAction>,
    onAction: (EnterpriseGateActionType) -> Unit,
) {
    // Exactly one action takes the full width with the button's default padding. Because the size
    // is checked first, single() cannot throw here.
    if (actions.size == 1) {
        val action = actions.single()
        EnterpriseGateActionButton(action = action, onClick = { onAction(action.type) }, modifier = Modifier.fillMaxWidth())
        return
    }
    // Two or more actions share the width in equal weights, with s3 gaps between them. They get
    // allowWrap, so each button uses narrower horizontal padding. An empty list also takes this
    // path and produces an empty row.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.Top,
    ) {
        actions.forEach { action ->
            EnterpriseGateActionButton(
                action = action,
                onClick = { onAction(action.type) },
                modifier = Modifier.weight(1f),
                allowWrap = true,
            )
        }
    }
}

@Composable
fun EnterpriseBlockingState(
    presentation: EnterpriseBlockingPresentation,
    enterpriseName: String?,
    enterpriseIconUri: String?,
    onAction: (EnterpriseGateActionType) -> Unit,
    renderEnterpriseImage: @Composable (iconCandidates: List<String>, modifier: Modifier) -> Unit = { _, _ -> },
) {
    // The alert is always visible while composed and ignores dismiss requests, so the user can
    // leave only through the actions.
    CozeAlert(
        visible = true,
        onDismiss = EnterpriseGateNoOpAction,
        title = presentation.title,
        footer = { EnterpriseGateActions(actions = presentation.actions, onAction = onAction) },
        modifier = Modifier.testTag("enterprise-gate-dialog"),
    ) {
        // The identity card and its s2 spacer appear together, only when the presentation asks for
        // them.
        if (presentation.showEnterpriseIdentity) {
            EnterpriseIdentityCard(
                enterpriseName = enterpriseName,
                enterpriseIconUri = enterpriseIconUri,
                renderEnterpriseImage = renderEnterpriseImage,
            )
            Spacer(modifier = Modifier.height(CozeTokens.Spacing.s2))
        }

        Text(
            text = presentation.description,
            modifier = Modifier
                .fillMaxWidth()
                .testTag("enterprise-gate-description"),
            color = CozeTheme.colorScheme.text2,
            style = CozeTokens.Typography.sm14,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
private fun EnterpriseGateActionButton(
    action: EnterpriseGateAction,
    onClick: () -> Unit,
    modifier: Modifier,
    allowWrap: Boolean = false,
) {
    // Both `when` expressions must cover every style. A new style therefore needs both a test tag
    // and a button variant here.
    val testTag = when (action.style) {
        EnterpriseGateActionStyle.Primary -> "enterprise-gate-primary-action"
        EnterpriseGateActionStyle.Secondary -> "enterprise-gate-secondary-action"
    }
    CozeButton(
        modifier = modifier.testTag(testTag),
        variant = when (action.style) {
            EnterpriseGateActionStyle.Primary -> ButtonVariant.Primary
            EnterpriseGateActionStyle.Secondary -> ButtonVariant.Secondary
        },
        size = ButtonSize.Large,
        contentPadding = if (allowWrap) PaddingValues(horizontal = CozeTokens.Spacing.app(8)) else null,
        onClick = onClick,
    ) {
        CozeButtonText(text = action.text)
        // The optional chevron follows the text after an s2 gap. It is tinted with the current
        // content color so it matches the button text, and it has no content description.
        if (action.trailingChevron) {
            Spacer(modifier = Modifier.width(CozeTokens.Spacing.s2))
            Icon(
                imageVector = CozeIcons.chevronRight,
                contentDescription = null,
                modifier = Modifier.size(CozeTokens.Spacing.s4),
                tint = LocalContentColor.current,
            )
        }
    }
}
