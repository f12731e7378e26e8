package com.elroren.feature.plugin.runtime

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import com.elroren.plugin.runtime.contract.PluginRuntimeSurfaceSnapshot
import com.elroren.plugin.runtime.contract.PluginRuntimeUiActions
import com.elroren.plugin.runtime.contract.PluginSurfacePresentation
import com.elroren.plugin.runtime.contract.PluginSurfaceRuntimeState
import com.elroren.web.host.WebSessionId
import com.elroren.web.presentation.LocalEmbeddedWebContainerBinding
import com.elroren.web.presentation.WebContainerPageMotion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun PluginRuntimeUiActions.retryFailedSurface(
    scope: CoroutineScope,
    snapshot: PluginRuntimeSurfaceSnapshot,
) {
    // Only the RuntimeStateDisplay surface is retried. Any other surface id launches a coroutine
    // that does nothing.
    scope.launch {
        when (snapshot.surfaceId) {
            PluginSurfacePresentation.RuntimeStateDisplay -> {
                hostRuntime.ensureReady(force = true)
                // The surface is reopened only if the forced start leaves the host READY.
                // Otherwise the failure overlay stays up.
                if (hostRuntime.snapshot.value.status == PluginRuntimeHostStatus.READY) {
                    openStoreSurface(snapshot.page)
                }
            }
        }
    }
}

@Composable
private fun PluginRuntimeSurfaceContent(
    snapshot: PluginRuntimeSurfaceSnapshot,
    actions: PluginRuntimeUiActions,
    modifier: Modifier,
    motion: WebContainerPageMotion = WebContainerPageMotion(),
    // Motion applied to the state overlay; follows the content motion unless given.
    overlayMotion: WebContainerPageMotion = motion,
    keyboardHeight: Int,
    isVisible: Boolean,
    onSurfaceViewportChanged: suspend (
        surfaceId: String,
        presentation: PluginSurfacePresentation,
        viewportSize: IntSize,
        keyboardHeight: Int,
    ) -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Keyed on the surface id so a new surface starts at IntSize.Zero and never reports the
    // previous surface's size.
    val viewportSize = remember(snapshot.surfaceId) { mutableStateOf(IntSize.Zero) }
    LaunchedEffect(snapshot.surfaceId, snapshot.active, viewportSize.value, keyboardHeight) {
        // Reports only for an active surface with a measured, non-empty viewport. The first
        // composition still holds IntSize.Zero, so nothing is sent until layout runs. A change to
        // any key cancels the pending call and starts a new one.
        if (snapshot.active && viewportSize.value.width > 0 && viewportSize.value.height > 0) {
            onSurfaceViewportChanged(
                snapshot.surfaceId,
                snapshot.spec.presentation,
                viewportSize.value,
                keyboardHeight,
            )
        }
    }
    Box(
        modifier = modifier.onSizeChanged { viewportSize.value = it },
        contentAlignment = Alignment.Center,
    ) {
        val sessionId = snapshot.contentSessionId
        val contentBinding = LocalEmbeddedWebContainerBinding.current
        if (
            sessionId != null &&
            contentBinding != null &&
            snapshot.runtimeState.shouldMountContent
        ) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                // The first flag needs the screen visible, the surface active and the state's
                // contentVisible. The second flag passes contentVisible alone.
                contentBinding.Content(
                    WebSessionId(sessionId),
                    Modifier.fillMaxSize(),
                    motion,
                    isVisible &&
                        snapshot.active &&
                        snapshot.runtimeState.contentVisible,
                    snapshot.runtimeState.contentVisible,
                )
            }
        }
        // Declared after the content so the state overlay draws on top of it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    scaleX = overlayMotion.scale.value
                    scaleY = overlayMotion.scale.value
                    // The value is negated so the overlay moves up by the keyboard offset.
                    translationY = -overlayMotion.keyboardTranslationPx
                },
            contentAlignment = Alignment.Center,
        ) {
            when (snapshot.runtimeState) {
                PluginSurfaceRuntimeState.CREATED,
                PluginSurfaceRuntimeState.OPENING -> PluginRuntimeStarting()

                // These states draw no overlay and leave the mounted content in view.
                PluginSurfaceRuntimeState.VISIBLE,
                PluginSurfaceRuntimeState.READY,
                PluginSurfaceRuntimeState.DEGRADED -> Unit

                PluginSurfaceRuntimeState.FAILED ->
                    PluginRuntimeFailure(snapshot.failureCode) {
                        actions.retryFailedSurface(scope, snapshot)
                    }

                PluginSurfaceRuntimeState.CLOSED -> Unit
            }
        }
    }
}

@Composable
private fun PluginRuntimeStarting() {
    Column(
        modifier = Modifier.padding(CozeTheme.spacing.page),
        verticalArrangement = Arrangement.spacedBy(CozeTheme.spacing.md),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator(color = CozeTheme.colors.textBrand)
        Text(
            text = PageTitles.RuntimeState.value,
            style = CozeTheme.typography.body,
            color = CozeTheme.colors.textSecondary,
        )
    }
}

@Composable
private fun PluginRuntimeFailure(errorCode: String?, onRetry: () -> Unit) {
    Surface(
        modifier = Modifier.padding(CozeTheme.spacing.page),
        shape = CozeTheme.shapes.medium,
        color = CozeTheme.colors.bgGray,
    ) {
        Column(
            modifier = Modifier.padding(CozeTheme.spacing.page),
            verticalArrangement = Arrangement.spacedBy(CozeTheme.spacing.sm),
        ) {
            Text(
                text = UiRuntimeStrings.pluginRuntimeRecoveryTitle(),
                style = CozeTheme.typography.bodyBold,
                color = CozeTheme.colors.textPrimary,
            )
            Text(
                text = errorCode ?: UiRuntimeStrings.pluginRuntimeRecoveryBody(),
                style = CozeTheme.typography.body,
                color = CozeTheme.colors.textSecondary,
            )
            Button(onClick = onRetry, modifier = Modifier.fillMaxWidth()) {
                Text(UiRuntimeStrings.pluginRuntimeRecoveryAction())
            }
        }
    }
}
