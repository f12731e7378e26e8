package com.elroren.feature.plugin.runtime

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.elroren.plugin.runtime.contract.PluginRuntimeNavigationSnapshot
import com.elroren.plugin.runtime.contract.PluginRuntimeUiActions
import com.elroren.plugin.runtime.contract.PluginSurfaceEvent
import com.elroren.plugin.runtime.contract.PluginSurfaceEventType
import com.elroren.plugin.runtime.contract.PluginSurfacePresentation
import com.elroren.ui.components.foundation.CozePlatformBackHandler
import com.elroren.ui.navigation.CozePageBackGestureBlocker
import com.elroren.ui.theme.CozeTheme
import com.elroren.web.presentation.WebContainerPageMotion
import kotlinx.coroutines.launch

/*
 * Builds the main plugin runtime screen: it derives the UI model, keeps the animated and
 * draft state, launches the tracking effects and lays out the page, composer, dialog and
 * draft surfaces.
 */
@Composable
fun PluginRuntimeScreen(
    snapshot: PluginRuntimeNavigationSnapshot,
    actions: PluginRuntimeUiActions,
    modifier: Modifier = Modifier,
    hostMotion: WebContainerPageMotion = WebContainerPageMotion(),
    developerModeEnabled: Boolean = false,
    onLoginRequested: (suspend () -> Boolean)? = null,
    onDeveloperModeOpen: (() -> Unit)? = null,
    draftState: PluginRuntimeDraftUiState? = null,
    onDraftClick: (() -> Unit)? = null,
    onDraftDiscard: (() -> Unit)? = null,
    animatePageTransition: Boolean = true,
    closeTransitionFromUser: Boolean = false,
    activeModelName: String? = null,
    topOverlay: @Composable (() -> Unit)? = null,
    modelOverlay: @Composable (() -> Unit)? = null,
    topInsetsConsumed: Boolean = true,
    handleAndroidBack: Boolean = true,
    onTrackPanelAction: (String, String, String, String) -> Unit = { _, _, _, _ -> },
    onClientJsInvoke: suspend (String, PluginSurfacePresentation, IntSize, Int) -> Unit = { _, _, _, _ -> },
) {
    val density = LocalDensity.current
    val bottomImeInset = WindowInsets.ime.getBottom(density)
    val coroutineScope = rememberCoroutineScope()
    val model = remember(snapshot) { snapshot.toUiModel() }
    // During a user-started close the keyboard inset is treated as 0, so content does not jump
    // while the IME is dismissed.
    val imeInset = if (closeTransitionFromUser) 0 else bottomImeInset
    val hasActivePage = model.pageSurfaces.any { it.active }
    val hidePluginRuntimeComposer = shouldHidePluginRuntimeComposer(
        hasActivePage,
        bottomImeInset,
        closeTransitionFromUser,
    )
    var actionSheetSurfaceId by remember { mutableStateOf<String?>(null) }
    var dismissedDraftFailureRevision by remember { mutableStateOf<Long?>(null) }
    var containerSize by remember { mutableStateOf(IntSize.Zero) }
    var closeStarted by remember { mutableStateOf(false) }
    var pendingCloseCallback by remember { mutableStateOf(false) }
    var dragOverlayStartX by remember { mutableFloatStateOf(0f) }
    var dragOverlayWidth by remember { mutableFloatStateOf(0f) }
    val pageLayerOffsets = remember { mutableMapOf<String, Animatable<Float, AnimationVector1D>>() }
    val sheetMotion = remember { Animatable(0f) }
    // sheetMotion is read through a lambda, so the minimize progress follows the animation without
    // rebuilding this motion. It is rebuilt only when the host motion, density or measured size
    // changes. Progress is clamped to 0..1.
    val motion = remember(hostMotion, density, containerSize) {
        hostMotion.withPluginRuntimeMinimizeMotion(
            { sheetMotion.value.coerceIn(0f, 1f) },
            containerSize.width,
            containerSize.height,
            density,
        )
    }
    // The composer takes at most 42% of the container height, capped at 360dp.
    val composerMaxHeight = if (containerSize.height > 0) {
        // For example, a 1000px container at density 2 gives 420px, which is 210dp. A 2000px
        // container gives 420dp, which is capped to 360dp. Before measurement the cap itself is
        // used.
        with(density) { (containerSize.height * 0.42f).toDp() }.coerceAtMost(360.dp)
    } else {
        360.dp
    }
    val activePageSurface = model.pageSurfaces.firstOrNull { it.active }
    // With page transitions on and an active page, topSurface is null, so no header chrome or
    // draft banner is drawn in this column. Otherwise it is the active page, or else the active
    // composer.
    val topSurface = if (!animatePageTransition || activePageSurface == null) {
        activePageSurface ?: model.composerSurface?.takeIf { it.active }
    } else {
        null
    }
    val hasPageSurface = activePageSurface != null
    // An active composer that has an owner surface counts as a dialog. This blocks the page back
    // gesture and is passed to the page stack.
    val hasDialogSurface = model.dialogSurfaces.any { it.active } ||
        model.composerSurface?.takeIf { it.active }?.ownerSurfaceId != null
    if (topInsetsConsumed && hasDialogSurface) {
        CozePageBackGestureBlocker()
    }
    // This drops offset animations for surfaces no longer in the model, so the map does not keep
    // entries for closed pages.
    LaunchedEffect(model.pageSurfaces.map { it.surfaceId }) {
        pageLayerOffsets.keys.retainAll(model.pageSurfaces.map { it.surfaceId }.toSet())
    }
    // This falls back to the first active page with a visible header, so the show event still
    // fires when topSurface is null.
    val trackedHeaderSurface = (topSurface?.takeIf { it.header.visible }
        ?: model.pageSurfaces.firstOrNull { it.active && it.header.visible })
    val trackedHeaderSurfaceId = trackedHeaderSurface?.surfaceId
    val trackedHeaderPluginId = trackedHeaderSurface?.spec?.pluginId
    val trackedHeaderPanelId = trackedHeaderSurface?.spec?.panelId
    // The effect is keyed on ids, so ordinary recomposition does not resend "show". It fires again
    // only when the surface, plugin or panel changes.
    LaunchedEffect(trackedHeaderSurfaceId, trackedHeaderPluginId, trackedHeaderPanelId) {
        val payload = trackedHeaderSurface ?: return@LaunchedEffect
        onTrackPanelAction("show", "more_options_entry", payload.spec.pluginId, payload.spec.panelId)
    }
    val trackedPrimaryAction = trackedHeaderSurface?.header?.actions?.firstOrNull()
    // This resends "show" when the first header action changes. Nothing is sent when there is no
    // header surface or it has no actions.
    LaunchedEffect(
        trackedHeaderSurface?.surfaceId,
        trackedPrimaryAction?.id,
    ) {
        val payload = trackedHeaderSurface ?: return@LaunchedEffect
        val action = trackedPrimaryAction ?: return@LaunchedEffect
        onTrackPanelAction("show", action.id, payload.spec.pluginId, payload.spec.panelId)
    }
    // closeStarted drops repeated calls while a close is in flight. If onLoginRequested is null or
    // returns false, the sheet snaps back to 0 and the flag is cleared so a later call can try
    // again.
    val closeAndFinish: () -> Unit = closeAndFinish@{
        if (closeStarted) return@closeAndFinish
        closeStarted = true
        coroutineScope.launch {
            if (containerSize.height > 0) {
                // The slide runs only after the container has been measured. At height 0 it is
                // skipped and the callback runs straight away.
                sheetMotion.animateTo(1f)
            }
            val closed = onLoginRequested?.invoke() ?: false
            if (!closed) {
                sheetMotion.snapTo(0f)
                closeStarted = false
            }
        }
    }
    // The sheet resolves only when exactly one active surface has the stored id. Zero or several
    // matches give null, and the effect below then clears the id so a stale sheet closes.
    val sheetSurface = actionSheetSurfaceId
        ?.let { sheetSurfaceId ->
            snapshot.surfaces.singleOrNull { it.surfaceId == sheetSurfaceId && it.active }
        }
    LaunchedEffect(sheetSurface) {
        if (sheetSurface == null) actionSheetSurfaceId = null
    }
    // The Android back handler is off while the snapshot is closing or when the host handles back
    // itself.
    CozePlatformBackHandler(
        handleAndroidBack && !snapshot.closing,
        {
            coroutineScope.launch {
                actions.onNativeBackPress()
            }
        },
    )
    Box(
        modifier = modifier
            .fillMaxSize()
            .onSizeChanged { containerSize = it },
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pluginRuntimeMotion(motion, false)
                .background(CozeTheme.colorScheme.bg2),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                val currentTopHeaderSurface = topSurface?.takeIf { it.header.visible }
                if (currentTopHeaderSurface != null) {
                    PluginRuntimeHeaderChrome(
                        currentTopHeaderSurface,
                        snapshot.pageHistory.cursor > 0 || currentTopHeaderSurface.ownerSurfaceId != null,
                        draftState != null,
                        {
                            coroutineScope.launch {
                                actions.onNativeBackPress()
                            }
                        },
                        {
                            coroutineScope.launch {
                                actions.onCloseRequested()
                            }
                        },
                        { action ->
                            onTrackPanelAction(
                                "click",
                                action.id,
                                currentTopHeaderSurface.spec.pluginId,
                                currentTopHeaderSurface.spec.panelId,
                            )
                            coroutineScope.launch {
                                actions.onSurfaceEvent(
                                    PluginSurfaceEvent(
                                        surfaceId = currentTopHeaderSurface.surfaceId,
                                        type = PluginSurfaceEventType.ACTION,
                                        actionId = action.id,
                                    ),
                                )
                            }
                        },
                        {
                            onTrackPanelAction(
                                "click",
                                "more_options_entry",
                                currentTopHeaderSurface.spec.pluginId,
                                currentTopHeaderSurface.spec.panelId,
                            )
                            actionSheetSurfaceId = currentTopHeaderSurface.surfaceId
                        },
                    )
                }
                if (topSurface != null && draftState != null && onDraftClick != null) {
                    PluginRuntimeDraftBanner(
                        draftState,
                        onDraftClick,
                        { dismissedDraftFailureRevision = draftState.revision },
                    )
                }
                // This pairs with the zeroed imeInset: during a user close with an overlay,
                // descendants see the IME inset as already consumed.
                val contentBoxModifier = if (closeTransitionFromUser && topOverlay != null) {
                    Modifier.consumeWindowInsets(WindowInsets.ime)
                } else {
                    Modifier
                }
                BoxWithConstraints(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .then(contentBoxModifier),
                ) {
                    PluginPageStack(
                        navigationSnapshot = snapshot,
                        model = model,
                        actions = actions,
                        pageLayerOffsets = pageLayerOffsets,
                        animatePageTransition = animatePageTransition,
                        enableGesture = topInsetsConsumed,
                        hasDialogSurface = hasDialogSurface,
                        imeInset = imeInset,
                        containerHeightPx = constraints.maxHeight,
                        density = density,
                        coroutineScope = coroutineScope,
                        hostMotion = motion,
                        activeModelName = activeModelName,
                        draftState = draftState,
                        onDraftClick = onDraftClick,
                        onTrackPanelAction = onTrackPanelAction,
                        onClientJsInvoke = onClientJsInvoke,
                        pendingCloseCallback = pendingCloseCallback,
                        onPendingCloseCallbackChange = { pendingCloseCallback = it },
                        dragOverlayStartX = dragOverlayStartX,
                        onDragOverlayStartXChange = { dragOverlayStartX = it },
                        dragOverlayWidth = dragOverlayWidth,
                        onDragOverlayWidthChange = { dragOverlayWidth = it },
                        onShowDraftFailure = { dismissedDraftFailureRevision = it },
                        onShowMoreSheet = { actionSheetSurfaceId = it },
                    )
                }
                // The composer is placed here only when page transitions are on. With them off, an
                // active composer is drawn as topSurface instead.
                val composerSurface = model.composerSurface?.takeIf { it.active && animatePageTransition }
                if (composerSurface != null) {
                    PluginRuntimeComposerSurface(
                        composerSurface,
                        actions,
                        hasPageSurface,
                        composerMaxHeight,
                        imeInset,
                        topInsetsConsumed,
                        onClientJsInvoke,
                    )
                }
                if (topOverlay != null) {
                    val composerOverlayModifier = Modifier
                        .fillMaxWidth()
                        .then(
                            if (hidePluginRuntimeComposer) {
                                Modifier
                                    .height(0.dp)
                                    .clipToBounds()
                            } else {
                                Modifier
                            },
                        )
                    Box(
                        modifier = composerOverlayModifier,
                        contentAlignment = Alignment.TopStart,
                    ) {
                        topOverlay()
                    }
                }
            }
            modelOverlay?.invoke()
            // Dialogs start at z-index 10 and rise by list position, so later dialogs sit above
            // earlier ones and above the page column.
            model.dialogSurfaces.forEachIndexed { index, surface ->
                PluginRuntimeDialogSurface(
                    surface,
                    actions,
                    Modifier
                        .fillMaxSize()
                        .zIndex(index + 10f),
                    WebContainerPageMotion(),
                    motion,
                    imeInset,
                    topInsetsConsumed,
                    onClientJsInvoke,
                )
            }
        }
    }
    val currentMoreSheetSurface = sheetSurface
    if (currentMoreSheetSurface != null && actionSheetSurfaceId != null) {
        PluginRuntimeMoreSheet(
            currentMoreSheetSurface,
            draftState,
            onDraftClick,
            onLoginRequested != null,
            developerModeEnabled,
            onDeveloperModeOpen,
            { actionSheetSurfaceId = null },
            { action ->
                actionSheetSurfaceId = null
                coroutineScope.launch {
                    actions.onSurfaceEvent(
                        PluginSurfaceEvent(
                            surfaceId = currentMoreSheetSurface.surfaceId,
                            type = PluginSurfaceEventType.ACTION,
                            actionId = action.id,
                        ),
                    )
                }
            },
            {
                actionSheetSurfaceId = null
                closeAndFinish()
            },
            {
                actionSheetSurfaceId = null
                coroutineScope.launch {
                    actions.onSurfaceEvent(
                        PluginSurfaceEvent(
                            surfaceId = currentMoreSheetSurface.surfaceId,
                            type = PluginSurfaceEventType.CLOSE,
                        ),
                    )
                }
            },
        )
    }
    // The failure sheet shows only while the draft is FAILED and dismissedDraftFailureRevision
    // equals its current revision. The banner callback and onShowDraftFailure set that revision,
    // so a newer failed revision stays hidden until one of them sets it again.
    val failedState = draftState
        ?.takeIf { it.phase == PluginRuntimeDraftPhase.FAILED }
        ?.takeIf { dismissedDraftFailureRevision == it.revision }
    if (failedState != null) {
        PluginRuntimeDraftFailureSheet(
            failedState,
            developerModeEnabled,
            { dismissedDraftFailureRevision = null },
            {
                dismissedDraftFailureRevision = null
                onDraftClick?.invoke()
            },
            {
                dismissedDraftFailureRevision = null
                onDraftDiscard?.invoke()
            },
        )
    }
}
