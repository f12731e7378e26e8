package com.elroren.feature.plugin.runtime

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.elroren.plugin.runtime.contract.PluginRuntimeSurfaceSnapshot
import com.elroren.plugin.runtime.contract.PluginRuntimeUiActions
import com.elroren.plugin.runtime.contract.PluginSurfacePresentation
import com.elroren.ui.theme.CozeTheme
import com.elroren.web.presentation.WebContainerPageMotion

private const val PluginRuntimeUnsupportedFailureToken = "unsupported"

private const val PluginRuntimeNotSupportedFailureToken = "not_supported"

private const val PluginRuntimeNotSupportedDashedFailureToken = "not-supported"

private val PluginPanelFloatingWidth = 104.dp

private val PluginPanelFloatingHeight = 180.dp

private val PluginPanelFloatingTop = 200.dp

private const val PluginRuntimeGestureVelocityThreshold = 400f

private const val PluginRuntimePreviousPageOffsetRatio = 0.3f

private const val PluginRuntimeGestureStartThreshold = 5f

private const val PluginRuntimeGestureDirectionThreshold = 6f

private const val PluginRuntimeGestureHorizontalBias = 1.2f

private const val PluginRuntimeGestureDistanceRatio = 0.3f

private const val PluginRuntimeGestureMinimumDistance = 10f

/**
 * Same control points as the CSS ease-out curve: a fast start and a slow settle.
 */
internal val PluginPanelEnterEasing = CubicBezierEasing(0f, 0f, 0.58f, 1f)

/**
 * Same control points as the CSS ease-in-out curve, symmetric at both ends.
 */
internal val PluginPanelExitEasing = CubicBezierEasing(0.42f, 0f, 0.58f, 1f)

private const val PluginRuntimeMoreOptionsComponent = "more_options_entry"

@Composable
private fun PluginRuntimeBlockingStatus(
    text: String,
) {
    // The scrim fills the parent, and zIndex(100f) draws it above siblings with a lower zIndex.
    // Alpha 0x66 is 102/255, about 40% opacity.
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(Color(0x660A0A0A))
                .zIndex(100f),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier =
                Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .background(CozeTheme.colorScheme.bg1)
                    .padding(horizontal = 20.dp, vertical = 14.dp),
        ) {
            PluginRuntimeStatus(text)
        }
    }
}

@Composable
private fun PluginRuntimePageSurfaceLayer(
    snapshot: PluginRuntimeSurfaceSnapshot,
    actions: PluginRuntimeUiActions?,
    panelSurfaceCompact: Boolean,
    draftState: PluginRuntimeDraftUiState?,
    onDraftPrimary: (() -> Unit)?,
    onDraftSecondary: () -> Unit,
    onHeaderClose: () -> Unit,
    onHeaderMore: () -> Unit,
    onHeaderAction: (String) -> Unit,
    onHeaderRetry: () -> Unit,
    modifier: Modifier,
    panelMotion: WebContainerPageMotion,
    contentMotion: WebContainerPageMotion,
    stackIndex: Int,
    enableRuntimeContent: Boolean,
    runtimeContentRenderer: suspend (String, PluginSurfacePresentation, IntSize, Int) -> Unit,
) {
    Box(modifier = modifier) {
        // The background is its own layer under the Column, so it follows panelMotion while the
        // body content follows contentMotion. The header and banner also use panelMotion.
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .pluginRuntimeMotion(panelMotion)
                    .background(CozeTheme.colorScheme.bg2),
        )

        Column(modifier = Modifier.fillMaxSize()) {
            if (snapshot.header.visible) {
                Box(modifier = Modifier.fillMaxWidth().pluginRuntimeMotion(panelMotion)) {
                    // Header retry is shown whenever a draft state exists, whether or not
                    // onDraftPrimary is set.
                    PluginRuntimeHeaderChrome(
                        snapshot = snapshot,
                        compact = panelSurfaceCompact,
                        showHeaderRetry = draftState != null,
                        onHeaderClose = onHeaderClose,
                        onHeaderMore = onHeaderMore,
                        onHeaderAction = { action ->
                            onHeaderAction(action.id)
                        },
                        onHeaderRetry = onHeaderRetry,
                    )
                }
            }

            // The banner needs both a draft state and a primary callback. A draft without
            // onDraftPrimary still enables the header retry but shows no banner.
            if (draftState != null && onDraftPrimary != null) {
                Box(modifier = Modifier.fillMaxWidth().pluginRuntimeMotion(panelMotion)) {
                    PluginRuntimeDraftBanner(
                        state = draftState,
                        onPrimary = onDraftPrimary,
                        onSecondary = onDraftSecondary,
                    )
                }
            }

            // weight(1f) gives the content whatever height the header and banner leave, so it
            // shrinks when either of them is shown.
            PluginRuntimeSurfaceContent(
                snapshot = snapshot,
                actions = actions,
                modifier = Modifier.fillMaxWidth().weight(1f),
                contentMotion = contentMotion,
                panelMotion = panelMotion,
                stackIndex = stackIndex,
                enableRuntimeContent = enableRuntimeContent,
                runtimeContentRenderer = runtimeContentRenderer,
            )
        }
    }
}
