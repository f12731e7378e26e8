/*
 * Renders three Compose pieces of the plugin runtime UI: a fixed-height composer surface that
 * hosts plugin content under an optional header, a banner that reflects the draft publishing
 * phase, and a centred starting placeholder. The surface sends header action taps and close taps
 * into coroutines launched from a scope tied to its composition, so the suspend calls on the
 * actions object run outside the click callback. Viewport changes from the content go straight to
 * the caller's onEvent. The banner keeps no state of its own: its title, background, icon, spin
 * and trailing control all come from the phase and running flag it is given.
 */
package com.elroren.feature.plugin.runtime

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.plugin.runtime.contract.PluginRuntimeSurfaceSnapshot
import com.elroren.plugin.runtime.contract.PluginRuntimeUiActions
import com.elroren.plugin.runtime.contract.PluginSurfacePresentation
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.web.presentation.WebContainerPageMotion
import kotlinx.coroutines.launch
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.foundation.layout.heightIn
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.ui.graphics.graphicsLayer
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.icons.CozeIcons

// Lays out the plugin surface: a top divider, an optional header row with title,
// header actions and close button, and the content area filling the remaining height.
@Composable
internal fun PluginRuntimeComposerSurface(
    snapshot: PluginRuntimeSurfaceSnapshot,
    actions: PluginRuntimeUiActions,
    showHeader: Boolean,
    height: Dp,
    index: Int,
    expanded: Boolean,
    onEvent: suspend (String, PluginSurfacePresentation, IntSize, Int) -> Unit,
) {
    // This scope is bound to the composition, so a header action or close coroutine still running
    // when the surface leaves composition is cancelled with it.
    val scope = rememberCoroutineScope()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .background(CozeTheme.colorScheme.bg1),
    ) {
        // The half-dp hairline separates the surface from whatever sits above it and is drawn
        // whether or not the header is shown.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .background(CozeTheme.colorScheme.border1),
        )
        // With showHeader false, the content area takes the whole height minus the hairline.
        if (showHeader) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .padding(horizontal = 16.dp),
            ) {
                // When the header is hidden, the text is empty but still holds weight 1f, which
                // keeps the close button pushed to the end of the row.
                BasicText(
                    // Falls back to the panel label when the visible header has no title.
                    text = if (snapshot.header.visible) snapshot.header.title ?: snapshot.spec.panelLabel else "",
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = CozeTokens.Typography.mini13.copy(
                        color = CozeTheme.colorScheme.text2,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 18.sp,
                    ),
                    modifier = Modifier.weight(1f),
                )
                // Header actions need a visible header, while the close button below appears
                // whenever the row itself is shown.
                if (snapshot.header.visible) {
                    PluginRuntimeCompactHeaderActions(
                        snapshot = snapshot,
                        onAction = { actionId ->
                            scope.launch {
                                // The launch is needed because the dispatch is a suspend call. The
                                // lambda captures the snapshot from this composition, so a tap
                                // just before a recomposition dispatches against that earlier
                                // snapshot.
                                dispatchComposerSurfaceHeaderAction(actions, snapshot, actionId)
                            }
                        },
                    )
                }
                PluginRuntimeSurfaceCloseButton(
                    onClick = {
                        scope.launch {
                            // Closes only this surface.
                            closeComposerSurface(actions, snapshot)
                        }
                    },
                )
            }
        }
        // weight(1f) gives the content whatever height is left after the hairline and the 44dp
        // header; for example, a 300dp surface with the header shown leaves 255.5dp.
        PluginRuntimeSurfaceContent(
            snapshot = snapshot,
            actions = actions,
            onSurfaceViewportChanged = onEvent,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            motion = WebContainerPageMotion(),
            overlayMotion = WebContainerPageMotion(),
            keyboardHeight = index,
            isVisible = true,
        )
    }
}

/**
 * Each callback is reachable in only one phase: onAction through the button in IDLE, and onDetails
 * through the trailing row in FAILED.
 */
@Composable
internal fun PluginRuntimeDraftBanner(
    state: PluginRuntimeDraftUiState,
    onAction: () -> Unit,
    onDetails: () -> Unit,
) {
    // The four in-progress phases share one title. Because the when must cover every enum value, a
    // new phase will not compile until it gets a title here.
    val title = when (state.phase) {
        PluginRuntimeDraftPhase.IDLE -> "当前正在草稿预览"
        PluginRuntimeDraftPhase.RESOLVING_SESSION,
        PluginRuntimeDraftPhase.PUBLISHING,
        PluginRuntimeDraftPhase.REFRESHING_RELEASE,
        PluginRuntimeDraftPhase.REPLACING_RUNTIME -> "插件发布中"
        PluginRuntimeDraftPhase.SUCCEEDED -> "发布成功"
        PluginRuntimeDraftPhase.FAILED -> "插件发布失败"
    }
    // The infinite transition exists only while running is true. When running turns false it
    // leaves composition and the rotation drops to 0. It makes one full turn every 900 ms at a
    // constant speed, so at 450 ms the icon is at 180 degrees.
    val rotation = if (state.running) {
        rememberInfiniteTransition(label = "plugin-draft-publishing").animateFloat(
            initialValue = 0f,
            targetValue = 360f,
            animationSpec = infiniteRepeatable(
                animation = tween(900, easing = LinearEasing),
            ),
            label = "plugin-draft-publishing-rotation",
        ).value
    } else {
        0f
    }
    // The colour scheme is read once and reused for the background, the tints and the text styles
    // below.
    val colors = CozeTheme.colorScheme
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (state.phase == PluginRuntimeDraftPhase.FAILED) colors.redLow1 else colors.bg2)
            // The idle banner holds a button, so it keeps a narrower end padding.
            .padding(
                start = 16.dp,
                top = 9.dp,
                end = if (state.phase == PluginRuntimeDraftPhase.IDLE) 12.dp else 16.dp,
                bottom = 9.dp,
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // FAILED is checked before running, so a failed state shows the alert icon even if running
        // is still true. The rotation from running applies to whichever icon is chosen.
        Icon(
            imageVector = when {
                state.phase == PluginRuntimeDraftPhase.FAILED -> CozeIcons.circleAlert
                state.running -> CozeIcons.loaderCircle
                else -> CozeIcons.Wrench
            },
            contentDescription = null,
            modifier = Modifier
                .size(16.dp)
                .graphicsLayer { rotationZ = rotation },
            tint = if (state.phase == PluginRuntimeDraftPhase.FAILED) colors.red1 else colors.text1,
        )
        // The title wraps to at most two lines before it ellipsizes. Its weight pushes the
        // trailing control to the end.
        BasicText(
            text = title,
            modifier = Modifier.weight(1f),
            style = CozeTokens.Typography.sm14.copy(color = colors.text1),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
        // SUCCEEDED and the in-progress phases have no trailing control, so the title takes the
        // full remaining width.
        if (state.phase == PluginRuntimeDraftPhase.IDLE) {
            CozeButton(
                onClick = onAction,
                modifier = Modifier.heightIn(min = 36.dp),
                variant = ButtonVariant.Secondary,
                size = ButtonSize.Default,
                shape = RoundedCornerShape(10.dp),
            ) {
                BasicText(text = "发布插件")
            }
        } else if (state.phase == PluginRuntimeDraftPhase.FAILED) {
            // The whole row is clickable, so a tap on either the label or the chevron calls
            // onDetails.
            Row(
                modifier = Modifier.clickable(onClick = onDetails),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                BasicText(
                    text = "查看",
                    style = CozeTokens.Typography.sm14.copy(color = colors.red1),
                )
                Icon(
                    imageVector = CozeIcons.chevronRight,
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = colors.red1,
                )
            }
        }
    }
}

/**
 * A full-size placeholder on bg2 that centres a spinner and a label; it takes no parameters and
 * has no callbacks.
 */
@Composable
private fun PluginRuntimeStarting() {
    val colors = CozeTheme.colorScheme
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.bg2),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The inner column keeps 24dp between the indicator and the label, while the outer column
        // centres the pair both ways.
        Column(
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = colors.brand6,
                strokeWidth = 2.dp,
            )
            BasicText(
                text = "正在启动插件…",
                style = CozeTokens.Typography.sm14.copy(color = colors.text2),
            )
        }
    }
}
