/*
 * Hosts an input area in Compose by building one model per key, running its startup on a private
 * coroutine scope and disposing it when the composition leaves. The model's state flow drives
 * rendering: its host theme override decides whether the content tree is wrapped in a light or
 * dark theme boundary, and which frame and keyboard colors are used. A separate overlay host draws
 * the model's RootAfter renderers in a full-size top layer while the area is collapsed. Both
 * composables expose the model through LocalInputAreaModel.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.zIndex
import com.elroren.ui.components.insets.CozeMobileBottomContentGap
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeThemeBoundary
import com.elroren.ui.theme.CozeTokens
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

@Composable
public fun InputAreaContainer(
    modelFactory: () -> InputAreaModel,
    modifier: Modifier = Modifier,
    onInit: (InputAreaModel) -> Unit = {},
    onReady: suspend (InputAreaModel) -> Unit = {},
    onInitializationError: (Throwable) -> Unit = {},
    autoAdjustPosition: Boolean = true,
    showKeyboardBackground: Boolean = true,
    keyboardBackgroundColor: Color = composerFlowGlassColor(ComposerFlowGlassVariant.Keyboard),
    inputFrameBackgroundColor: Color? = null,
    preserveNavigationBarPadding: Boolean = false,
    bottomContentGap: Dp = CozeTokens.Spacing.app(12),
    minimumRestingSafeArea: Dp = CozeMobileBottomContentGap,
    renderOverlayRenderersInline: Boolean = true,
    key: Any? = Unit,
    enabled: Boolean? = null,
    autoFocus: Boolean = false,
) {
    // The model is rebuilt only when key changes; with the default Unit a new modelFactory passed
    // on recomposition is ignored.
    val model = remember(key) { modelFactory() }
    val state by model.state.collectAsState()
    // Startup runs once per model, so these wrappers let it call the newest callbacks instead of
    // those captured at launch.
    val currentOnInit by rememberUpdatedState(onInit)
    val currentOnReady by rememberUpdatedState(onReady)
    val currentOnInitializationError by rememberUpdatedState(onInitializationError)
    // The scope lives as long as this model and is cancelled in onDispose below.
    val containerScope = remember(model) {
        CoroutineScope(SupervisorJob() + InputAreaUiDispatcher)
    }

    // A host that passes enabled drives the model's disabled flag; without it the model keeps its own.
    LaunchedEffect(model, enabled) {
        // Re-runs whenever enabled changes; going from false to null leaves disabled at true,
        // since null writes nothing.
        if (enabled != null) model.updateState { it.copy(disabled = !enabled) }
    }

    // Order matters: onInit sees the model before init, focus is requested only after init
    // completes, then onReady runs. Any other failure goes to onInitializationError, while
    // cancellation is rethrown so disposal ends startup without reporting an error.
    DisposableEffect(model) {
        containerScope.launch {
            try {
                currentOnInit(model)
                model.init()
                if (autoFocus) model.editor.focus()
                currentOnReady(model)
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                currentOnInitializationError(throwable)
            }
        }
        onDispose {
            try {
                // The finally block cancels the scope even if dispose throws, which also stops a
                // startup still in flight.
                model.dispose()
            } finally {
                containerScope.cancel()
            }
        }
    }

    // The tree is built once as a lambda so the same content can be placed with or without a theme
    // boundary.
    val content: @Composable () -> Unit = {
            CompositionLocalProvider(
                LocalInputAreaModel provides model,
                LocalInputAreaFrameBackgroundColor provides
                    if (state.ui.hostThemeOverride == null) inputFrameBackgroundColor else CozeTheme.colorScheme.bgFlow
            ) {
                Box(
                    modifier = modifier
                ) {
                    RendererWrappers(InputAreaPluginWrapperPosition.Root) {
                        InputAreaKeyboardAvoider(
                            autoAdjustPosition = autoAdjustPosition,
                            showKeyboardBackground = showKeyboardBackground,
                            keyboardBackgroundColor =
                                if (state.ui.hostThemeOverride != null) {
                                    // Read inside the boundary, so the glass color follows the
                                    // overridden theme rather than the host's
                                    // keyboardBackgroundColor.
                                    composerFlowGlassColor(ComposerFlowGlassVariant.Keyboard)
                                } else {
                                    keyboardBackgroundColor
                                },
                            preserveNavigationBarPadding = preserveNavigationBarPadding,
                            bottomContentGap = bottomContentGap,
                            minimumRestingSafeArea = minimumRestingSafeArea
                        ) {
                            InputAreaView(
                                showCollapsedSlot = renderOverlayRenderersInline
                            )
                        }
                    }
                }
            }
        }
    // For example, Dark wraps the content in CozeThemeBoundary(dark = true), so CozeTheme lookups
    // inside it resolve to dark values.
    when (state.ui.hostThemeOverride) {
        null -> content()
        InputAreaThemeOverride.Light -> CozeThemeBoundary(dark = false, content = content)
        InputAreaThemeOverride.Dark -> CozeThemeBoundary(dark = true, content = content)
    }

    CompositionLocalProvider(LocalInputAreaModel provides model) {
    }
}

@Composable
public fun InputAreaOverlayHost(model: InputAreaModel, modifier: Modifier = Modifier) {
    val state by model.state.collectAsState()
    // Nothing is drawn while expanded; the layer returns when expanded turns false.
    if (state.ui.expanded) return
    CompositionLocalProvider(
        LocalInputAreaModel provides model,
        LocalDetachedInputAreaPanelHost provides true
    ) {
        Box(
            modifier = modifier
                .fillMaxSize()
                .zIndex(1f)
        ) {
            RendererSlot(InputAreaPluginPosition.RootAfter, enabled = true)
        }
    }
}
