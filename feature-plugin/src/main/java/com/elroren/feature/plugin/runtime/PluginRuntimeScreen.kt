/*
 * Draws the plugin runtime screen from a navigation snapshot: page surfaces stacked by their place
 * in the page history, an optional composer and top overlay, dialog surfaces above them, and the
 * more sheet and draft failure sheet. PluginRuntimeScreen turns the snapshot into a UI model and
 * keeps the local state: open sheet id, stored draft revision, container size, close and drag
 * flags, and per-page offset animations. It hands that state down to PluginPageStack, which places
 * each page at the offset given by resolvePluginRuntimePageLayerPosition and animates it when the
 * history cursor moves, while a left-edge drag shifts the active and previous pages. Every layer
 * moves through a WebContainerPageMotion composed from the host motion, the minimize transform and
 * each page's own slide. User actions go back to PluginRuntimeUiActions in coroutines launched
 * from a composition scope.
 */
package com.elroren.feature.plugin.runtime

import androidx.compose.runtime.Composable
import com.elroren.ui.components.button.CozeButtonText
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import com.elroren.plugin.runtime.contract.PluginRuntimeNavigationSnapshot
import com.elroren.ui.components.foundation.CozePlatformBackHandler
import com.elroren.ui.navigation.CozePageBackGestureBlocker
import kotlinx.coroutines.launch
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import com.elroren.plugin.runtime.contract.PluginSurfaceRuntimeState
import com.elroren.web.host.WebSessionId
import com.elroren.web.presentation.LocalEmbeddedWebContainerBinding
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.BasicText
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.ui.theme.CozeTokens
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.icons.CozeIcons
import androidx.compose.foundation.clickable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.window.DialogProperties
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.foundation.CozeDialog
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.width
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.elroren.plugin.runtime.contract.PluginPageHistoryEntrySnapshot
import com.elroren.ui.navigation.disableCozePageBackGesture
import androidx.compose.ui.unit.Density
import androidx.compose.runtime.key
import androidx.compose.foundation.layout.BoxWithConstraintsScope

/**
 * A composable label slot, so a button that takes content can be given the same retry text each
 * time.
 */
internal val retryButtonText: @Composable () -> Unit =
    @Composable {
        CozeButtonText("重试")
    }

internal val publishButtonText: @Composable () -> Unit =
    @Composable {
        CozeButtonText("发布")
    }

private const val PluginRuntimeUnsupportedFailureToken = "unsupported"

private const val PluginRuntimeNotSupportedFailureToken = "not_supported"

private const val PluginRuntimeNotSupportedDashedFailureToken = "not-supported"

/**
 * Size and top edge of the floating panel that the minimize motion shrinks the page toward. They
 * are converted to pixels with the current density in withPluginRuntimeMinimizeMotion.
 */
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
 * The enter curve is the standard ease-out cubic and the exit curve is ease-in-out.
 */
internal val PluginPanelEnterEasing = CubicBezierEasing(0f, 0f, 0.58f, 1f)

internal val PluginPanelExitEasing = CubicBezierEasing(0.42f, 0f, 0.58f, 1f)

private const val PluginRuntimeMoreOptionsComponent = "more_options_entry"

/**
 * Covers the whole area with a translucent dark scrim and centers the status text in a rounded
 * card. zIndex 100 draws it above siblings that have a lower zIndex.
 */
@Composable
private fun PluginRuntimeBlockingStatus(
    text: String,
) {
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

/**
 * One page of the stack: a background layer, then a column with the header chrome, the draft
 * banner and the surface content. The background, header and banner move by panelMotion and the
 * content by contentMotion. PluginPageStack passes the same layer motion for both, so the whole
 * page slides as one.
 */
@Composable
private fun PluginRuntimePageSurfaceLayer(
    snapshot: PluginRuntimeSurfaceSnapshot,
    actions: PluginRuntimeUiActions,
    panelSurfaceCompact: Boolean,
    draftState: PluginRuntimeDraftUiState?,
    onDraftPrimary: (() -> Unit)?,
    onDraftSecondary: () -> Unit,
    onHeaderClose: () -> Unit,
    onHeaderMore: () -> Unit,
    onHeaderAction: (String) -> Unit,
    onHeaderBack: () -> Unit,
    modifier: Modifier,
    panelMotion: WebContainerPageMotion,
    contentMotion: WebContainerPageMotion,
    stackIndex: Int,
    enableRuntimeContent: Boolean,
    runtimeContentRenderer: suspend (String, PluginSurfacePresentation, IntSize, Int) -> Unit,
) {
    Box(modifier = modifier) {
        // The background is its own full-size layer behind the column, so it follows panelMotion
        // independently of the column's children.
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .pluginRuntimeMotion(panelMotion)
                    .background(CozeTheme.colorScheme.bg2),
        )

        Column(modifier = Modifier.fillMaxSize()) {
            // The header row exists only when the snapshot asks for a visible header. Otherwise
            // the banner and content move up to the top.
            if (snapshot.header.visible) {
                Box(modifier = Modifier.fillMaxWidth().pluginRuntimeMotion(panelMotion)) {
                    // The draft badge is shown whenever a draft state exists, whether or not
                    // onDraftPrimary is set; pages above the first in the stack offer back.
                    PluginRuntimeHeaderChrome(
                        surface = snapshot,
                        showBack = stackIndex > 0,
                        showDraft = draftState != null,
                        onBack = onHeaderBack,
                        onClose = onHeaderClose,
                        onPrimaryAction = { action ->
                            onHeaderAction(action.id)
                        },
                        onOpenMore = onHeaderMore,
                    )
                }
            }

            // The banner needs both a draft state and a primary handler. Without onDraftPrimary
            // only the header badge shows.
            if (draftState != null && onDraftPrimary != null) {
                Box(modifier = Modifier.fillMaxWidth().pluginRuntimeMotion(panelMotion)) {
                    PluginRuntimeDraftBanner(
                        state = draftState,
                        onAction = onDraftPrimary,
                        onDetails = onDraftSecondary,
                    )
                }
            }

            // The content takes the rest of the column through weight(1f). keyboardHeight is
            // passed as 0, so viewport reports for page layers never carry a keyboard height; the
            // keyboard is handled instead by the bottom padding PluginPageStack gives each layer.
            PluginRuntimeSurfaceContent(
                snapshot = snapshot,
                actions = actions,
                modifier = Modifier.fillMaxWidth().weight(1f),
                motion = contentMotion,
                overlayMotion = panelMotion,
                keyboardHeight = 0,
                isVisible = enableRuntimeContent,
                onSurfaceViewportChanged = runtimeContentRenderer,
            )
        }
    }
}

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
    // The IME bottom inset in pixels is read during composition, so keyboard changes recompose the
    // screen.
    val density = LocalDensity.current
    val bottomImeInset = WindowInsets.ime.getBottom(density)
    val coroutineScope = rememberCoroutineScope()
    // The UI model is rebuilt only when the snapshot key changes, not on every recomposition.
    val model = remember(snapshot) { snapshot.toUiModel() }
    // While a user-started close runs, the IME inset is forced to 0, so page padding, composer and
    // dialogs ignore the keyboard for the rest of the close.
    val imeInset = if (closeTransitionFromUser) 0 else bottomImeInset
    val hasActivePage = model.pageSurfaces.any { it.active }
    // closeTransitionFromUser is passed as the composerFocused argument. With an active page and
    // any open keyboard (say an inset of 300px), the top overlay is collapsed to 0dp unless a
    // user-started close is in progress.
    val hidePluginRuntimeComposer = shouldHidePluginRuntimeComposer(
        hasActivePage,
        bottomImeInset,
        closeTransitionFromUser,
    )
    // Id of the surface whose more sheet is open, or null when no sheet is open. It is cleared
    // when that surface can no longer be resolved as active.
    var actionSheetSurfaceId by remember { mutableStateOf<String?>(null) }
    // The failure sheet is shown only while this equals the current draft revision and the phase
    // is FAILED. Setting it to null hides the sheet, and a newer draft revision no longer matches,
    // so the sheet closes on its own.
    var dismissedDraftFailureRevision by remember { mutableStateOf<Long?>(null) }
    // Measured size of the root box, 0x0 until the first layout. The minimize motion, the composer
    // cap and closeAndFinish's animation all depend on it.
    var containerSize by remember { mutableStateOf(IntSize.Zero) }
    // Keeps closeAndFinish from starting a second run while its animation and callback are still
    // in progress.
    var closeStarted by remember { mutableStateOf(false) }
    // Set while a header close launched from a page layer is running, so repeated taps start only
    // one PluginRuntimeClose.
    var pendingCloseCallback by remember { mutableStateOf(false) }
    // Left edge and width of the drag overlay. PluginPageStack sets them to 0 and the stack width
    // when an edge drag starts.
    var dragOverlayStartX by remember { mutableFloatStateOf(0f) }
    var dragOverlayWidth by remember { mutableFloatStateOf(0f) }
    // Per-surface horizontal offset animations, kept across recompositions so a page continues
    // from its current x. This is a plain map, not snapshot state, so adding or removing entries
    // does not itself trigger recomposition.
    val pageLayerOffsets = remember { mutableMapOf<String, Animatable<Float, AnimationVector1D>>() }
    // Minimize progress: 0 is full screen and 1 is shrunk onto the floating panel. closeAndFinish
    // animates it to 1 and snaps it back to 0.
    val sheetMotion = remember { Animatable(0f) }
    // Combines the host motion with the minimize transform. It is rebuilt only when the host
    // motion, density or container size changes. Progress is read lazily from sheetMotion and
    // clamped to 0..1, so the animation runs without rebuilding the motion.
    val motion = remember(hostMotion, density, containerSize) {
        hostMotion.withPluginRuntimeMinimizeMotion(
            { sheetMotion.value.coerceIn(0f, 1f) },
            containerSize.width.toFloat(),
            containerSize.height.toFloat(),
            density,
        )
    }
    // The composer takes at most 42% of the container height, capped at 360dp.
    val composerMaxHeight = if (containerSize.height > 0) {
        // Example: a 2000px-tall container at density 2.75 gives 840px, about 305dp, under the
        // cap. A 3000px container at density 2 gives 630dp, which is capped to 360dp.
        with(density) { (containerSize.height * 0.42f).toDp() }.coerceAtMost(360.dp)
    } else {
        // Before the first measure, the cap itself is used.
        360.dp
    }
    val activePageSurface = model.pageSurfaces.firstOrNull { it.active }
    // The screen draws its own header only when page transitions are off or no page is active.
    // With transitions on and an active page, each page layer draws its own header and topSurface
    // is null. With no active page, it falls back to the composer surface if that is active.
    val topSurface = if (!animatePageTransition || activePageSurface == null) {
        activePageSurface ?: model.composerSurface?.takeIf { it.active }
    } else {
        null
    }
    val hasPageSurface = activePageSurface != null
    // A dialog counts as open when any dialog surface is active, or when the active composer has
    // an owner surface. This also turns off the page back gesture and page runtime content.
    val hasDialogSurface = model.dialogSurfaces.any { it.active } ||
        model.composerSurface?.takeIf { it.active }?.ownerSurfaceId != null
    // While a dialog is open, the page-level back gesture is blocked, but only when this screen
    // consumes the top insets.
    if (topInsetsConsumed && hasDialogSurface) {
        CozePageBackGestureBlocker()
    }
    // Keyed on the list of page ids, so it runs when pages are added, removed or reordered. It
    // drops offset animations for surfaces no longer in the model, so the map stays bounded by the
    // current pages.
    LaunchedEffect(model.pageSurfaces.map { it.surfaceId }) {
        pageLayerOffsets.keys.retainAll(model.pageSurfaces.map { it.surfaceId }.toSet())
    }
    // The surface used for impression tracking: the top surface if its header is visible,
    // otherwise the first active page with a visible header.
    val trackedHeaderSurface = (topSurface?.takeIf { it.header.visible }
        ?: model.pageSurfaces.firstOrNull { it.active && it.header.visible })
    val trackedHeaderSurfaceId = trackedHeaderSurface?.surfaceId
    val trackedHeaderPluginId = trackedHeaderSurface?.spec?.pluginId
    val trackedHeaderPanelId = trackedHeaderSurface?.spec?.panelId
    // Logs a "show" of the more-options entry once per combination of surface, plugin and panel
    // id. Snapshot updates that keep the same ids do not log again.
    LaunchedEffect(trackedHeaderSurfaceId, trackedHeaderPluginId, trackedHeaderPanelId) {
        val payload = trackedHeaderSurface ?: return@LaunchedEffect
        onTrackPanelAction("show", "more_options_entry", payload.spec.pluginId, payload.spec.panelId)
    }
    // The first header action, if any, is the one whose impression is logged.
    val trackedPrimaryAction = trackedHeaderSurface?.header?.actions?.firstOrNull()
    // Keyed on the surface id and the first action's id, so it logs again when either changes. It
    // does nothing when there is no tracked surface or the header has no actions.
    LaunchedEffect(
        trackedHeaderSurface?.surfaceId,
        trackedPrimaryAction?.id,
    ) {
        val payload = trackedHeaderSurface ?: return@LaunchedEffect
        val action = trackedPrimaryAction ?: return@LaunchedEffect
        onTrackPanelAction("show", action.id, payload.spec.pluginId, payload.spec.panelId)
    }
    // Animates the page into the floating panel, then asks onLoginRequested whether the close
    // happened. On false, or with no callback, the page snaps back to full size and closing can be
    // tried again. On true, it stays minimized and closeStarted stays set, so later calls are
    // ignored.
    val closeAndFinish: () -> Unit = closeAndFinish@{
        if (closeStarted) return@closeAndFinish
        closeStarted = true
        coroutineScope.launch {
            // The animation is skipped before the first layout, because with a zero size the
            // minimize motion returns the host motion unchanged.
            if (containerSize.height > 0) {
                sheetMotion.animateTo(1f)
            }
            // A missing callback counts as not closed.
            val closed = onLoginRequested?.invoke() ?: false
            if (!closed) {
                sheetMotion.snapTo(0f)
                closeStarted = false
            }
        }
    }
    // Resolves the open sheet's surface from the full snapshot's surfaces, not only the pages.
    // singleOrNull gives null when the surface is gone or inactive, and also when its id matches
    // more than one active surface.
    val sheetSurface = actionSheetSurfaceId
        ?.let { sheetSurfaceId ->
            snapshot.surfaces.singleOrNull { it.surfaceId == sheetSurfaceId && it.active }
        }
    // Clears the stored sheet id once its surface stops resolving, so the sheet does not reappear
    // if that surface later becomes active again.
    LaunchedEffect(sheetSurface) {
        if (sheetSurface == null) actionSheetSurfaceId = null
    }
    // The platform back press goes to actions.handleBack in a coroutine. The handler is disabled
    // when handleAndroidBack is false or while the snapshot is closing.
    CozePlatformBackHandler(
        handleAndroidBack && !snapshot.closing,
        {
            coroutineScope.launch {
                actions.handleBack()
            }
        },
    )
    // The root box records its size, which feeds the minimize motion, the composer cap and the
    // close animation check.
    Box(
        modifier = modifier
            .fillMaxSize()
            .onSizeChanged { containerSize = it },
        contentAlignment = Alignment.TopStart,
    ) {
        // The whole screen moves by the combined motion. hideWhenInvisible is false, so it stays
        // drawn with the motion's alpha even when the host motion reports it invisible.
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
                // Only the screen-level top surface gets a header here; page layers draw their
                // own.
                val currentTopHeaderSurface = topSurface?.takeIf { it.header.visible }
                if (currentTopHeaderSurface != null) {
                    // Back is offered when the history cursor is past the first entry or when the
                    // surface has an owner surface. The draft badge follows whether a draft state
                    // exists.
                    PluginRuntimeHeaderChrome(
                        currentTopHeaderSurface,
                        snapshot.pageHistory.cursor > 0 || currentTopHeaderSurface.ownerSurfaceId != null,
                        draftState != null,
                        {
                            coroutineScope.launch {
                                actions.handleBack()
                            }
                        },
                        {
                            coroutineScope.launch {
                                actions.close()
                            }
                        },
                        { action ->
                            onTrackPanelAction(
                                "click",
                                action.id,
                                currentTopHeaderSurface.spec.pluginId,
                                currentTopHeaderSurface.spec.panelId,
                            )
                            // The click is tracked synchronously before the action is dispatched
                            // in a coroutine, so the tracking call runs even if the dispatch
                            // suspends or fails.
                            coroutineScope.launch {
                                PluginRuntimeDispatchHeaderAction(actions, currentTopHeaderSurface, action)
                            }
                        },
                        {
                            onTrackPanelAction(
                                "click",
                                "more_options_entry",
                                currentTopHeaderSurface.spec.pluginId,
                                currentTopHeaderSurface.spec.panelId,
                            )
                            // Opening the sheet only stores the id. The sheet is drawn after the
                            // root box once the id resolves to an active surface.
                            actionSheetSurfaceId = currentTopHeaderSurface.surfaceId
                        },
                    )
                }
                // The screen-level banner appears only together with the screen-level header
                // surface. Its details action stores the draft revision, which opens the failure
                // sheet when that draft is FAILED.
                if (topSurface != null && draftState != null && onDraftClick != null) {
                    PluginRuntimeDraftBanner(
                        draftState,
                        onDraftClick,
                        { dismissedDraftFailureRevision = draftState.revision },
                    )
                }
                // During a user-started close with a top overlay present, the content box consumes
                // the IME insets, so descendants that read window insets see no keyboard inset.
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
                    // The stack fills the remaining height. containerHeightPx caps the IME padding
                    // each page layer gets. The close, drag and sheet state stays in this screen
                    // and is changed through the callbacks.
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
                // The composer surface is drawn here only while it is active and page transitions
                // are on.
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
                // The top overlay sits below the composer. While the composer should be hidden,
                // the overlay stays in composition but is squeezed to 0dp height and clipped
                // instead of being removed.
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
            // The model overlay and the dialogs are drawn above the column inside the moving box,
            // so they scale and shift with the minimize motion.
            modelOverlay?.invoke()
            // Dialogs get zIndex 10, 11 and so on by index, so later ones cover earlier ones. The
            // positional arguments land as content motion = identity, secondary motion = the
            // screen motion, contentIndex = imeInset and contentVisible = topInsetsConsumed.
            // Inside the dialog these become the content's overlay motion, its motion, its
            // keyboard height and its visibility flag.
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
    // The more sheet is drawn after the root box. Each of its actions first clears the sheet id,
    // so the sheet closes before the action runs. The flag passed after onDraftClick is whether
    // onLoginRequested exists; without it, closeAndFinish always snaps back.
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
                    dispatchSheetHeaderAction(actions, currentMoreSheetSurface, action)
                }
            },
            {
                actionSheetSurfaceId = null
                closeAndFinish()
            },
            {
                actionSheetSurfaceId = null
                coroutineScope.launch {
                    refreshSheetSurface(actions, currentMoreSheetSurface)
                }
            },
        )
    }
    // The failure sheet opens only for a FAILED draft whose revision was stored by a banner or
    // page details tap. Every button clears the stored revision first, so the sheet closes. Retry
    // calls onDraftClick and the repair button calls onDraftDiscard. Both are wrapped in non-null
    // lambdas, so the alert always shows all three buttons.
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

/**
 * A fire-and-forget refresh in the given scope. With a rememberCoroutineScope it is cancelled if
 * the calling content leaves composition.
 */
private fun PluginRuntimeUiActions.retryFailedSurface(
    scope: CoroutineScope,
    snapshot: PluginRuntimeSurfaceSnapshot,
) {
    // The failed surface is loaded again through the runtime's refresh.
    scope.launch {
        refreshPluginSurface(snapshot)
    }
}

/**
 * Hosts a surface's embedded web content with a state overlay above it: a spinner while starting
 * and a failure card on failure. The viewport size is reported through onSurfaceViewportChanged
 * together with keyboardHeight, but only while the surface is active and measured to a non-zero
 * size.
 */
@Composable
internal fun PluginRuntimeSurfaceContent(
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
    // The size resets to zero when the surface id changes, so the callback waits for a fresh
    // measurement of the new surface instead of reusing the old size.
    val viewportSize = remember(snapshot.surfaceId) { mutableStateOf(IntSize.Zero) }
    // Restarts when the id, the active flag, the measured size or the keyboard height changes. An
    // inactive or unmeasured surface produces no report.
    LaunchedEffect(snapshot.surfaceId, snapshot.active, viewportSize.value, keyboardHeight) {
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
        // Web content mounts only when there is a session id, a binding provided through
        // LocalEmbeddedWebContainerBinding, and a runtime state that allows mounting. Otherwise
        // only the overlay is drawn.
        if (
            sessionId != null &&
            contentBinding != null &&
            snapshot.runtimeState.shouldMountContent
        ) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                // The fourth argument is the combined visibility: the caller's flag, the surface's
                // active flag and the runtime state's content visibility must all be true. The
                // fifth argument passes the runtime state's flag alone.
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
        // The overlay takes only scale and vertical translation from overlayMotion, not horizontal
        // translation or alpha. It scales around the layer's default center origin rather than the
        // top-left.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    scaleX = overlayMotion.scaleX()
                    scaleY = overlayMotion.scaleY()
                    // The overlay follows the content motion's vertical offset.
                    translationY = overlayMotion.translationY()
                },
            contentAlignment = Alignment.Center,
        ) {
            // CREATED and OPENING show the spinner and FAILED shows the retry card. VISIBLE,
            // READY, DEGRADED and CLOSED draw nothing over the content.
            when (snapshot.runtimeState) {
                PluginSurfaceRuntimeState.CREATED,
                PluginSurfaceRuntimeState.OPENING -> PluginRuntimeStarting()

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

/**
 * The starting indicator: a brand-colored spinner above a short label, centered by the overlay
 * box.
 */
@Composable
private fun PluginRuntimeStarting() {
    Column(
        modifier = Modifier.padding(CozeTokens.Spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator(color = CozeTheme.colorScheme.brand6)
        Text(
            text = "正在启动插件…",
            style = CozeTokens.Typography.sm14,
            color = CozeTheme.colorScheme.text2,
        )
    }
}

/**
 * The failure card shows the raw failure code when one exists, otherwise a generic try-later hint,
 * and a full-width retry button that calls onRetry.
 */
@Composable
private fun PluginRuntimeFailure(errorCode: String?, onRetry: () -> Unit) {
    Surface(
        modifier = Modifier.padding(CozeTokens.Spacing.s4),
        shape = RoundedCornerShape(12.dp),
        color = CozeTheme.colorScheme.bg3,
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            Text(
                text = "插件加载失败",
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                color = CozeTheme.colorScheme.text1,
            )
            Text(
                text = errorCode ?: "请稍后重试",
                style = CozeTokens.Typography.sm14,
                color = CozeTheme.colorScheme.text2,
            )
            Button(onClick = onRetry, modifier = Modifier.fillMaxWidth()) {
                Text("重试")
            }
        }
    }
}

// Dialog surface: a header with the title, the header actions and the close button,
// a divider and the surface content below it.
@Composable
private fun PluginRuntimeDialogSurface(
    snapshot: PluginRuntimeSurfaceSnapshot,
    actions: PluginRuntimeUiActions,
    modifier: Modifier,
    contentMotion: WebContainerPageMotion = WebContainerPageMotion(),
    secondaryMotion: WebContainerPageMotion = contentMotion,
    contentIndex: Int,
    contentVisible: Boolean,
    onSurfaceLayout: suspend (String, PluginSurfacePresentation, IntSize, Int) -> Unit,
) {
    // An inactive dialog returns before creating a scope or any layout, so it takes no space and
    // draws no scrim.
    if (!snapshot.active) {
        return
    }
    val scope = rememberCoroutineScope()
    // A dark translucent scrim fills the given area with 16dp side margins. The card's width is
    // the available width up to 520dp, because widthIn comes before fillMaxWidth.
    Box(
        modifier = modifier
            .background(Color(0x73000000))
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        val dialogShape = RoundedCornerShape(16.dp)
        Column(
            modifier = Modifier
                .widthIn(max = 520.dp)
                .fillMaxWidth()
                .fillMaxHeight(0.72f)
                .heightIn(max = 640.dp)
                .shadow(elevation = 16.dp, shape = dialogShape)
                .clip(dialogShape)
                .background(CozeTheme.colorScheme.bg1),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The title falls back to the panel label when the header has none. A hidden
                // header leaves an empty but still weighted title, so the close button stays at
                // the row's end.
                BasicText(
                    text = if (snapshot.header.visible) (snapshot.header.title ?: snapshot.spec.panelLabel) else "",
                    modifier = Modifier.weight(1f),
                    style = CozeTokens.Typography.cssPx(15, 22, FontWeight.Medium).copy(
                        color = CozeTheme.colorScheme.text1,
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // The compact header actions appear only with a visible header. The close button
                // that follows is always present.
                if (snapshot.header.visible) {
                    PluginRuntimeCompactHeaderActions(
                        snapshot = snapshot,
                        onAction = { actionId ->
                            scope.launch {
                                dispatchDialogSurfaceHeaderAction(actions, snapshot, actionId)
                            }
                        },
                    )
                }
                PluginRuntimeSurfaceCloseButton(
                    onClick = {
                        scope.launch {
                            // Closes only this dialog's surface.
                            closeDialogSurface(actions, snapshot)
                        }
                    },
                )
            }
            // A 0.5dp divider between the header row and the content.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(CozeTheme.colorScheme.border1),
            )
            PluginRuntimeSurfaceContent(
                snapshot,
                actions,
                Modifier
                    .fillMaxWidth()
                    .weight(1f),
                secondaryMotion,
                contentMotion,
                contentIndex,
                contentVisible,
                onSurfaceLayout,
            )
        }
    }
}

/**
 * Builds the failure alert. An optional repair button comes first, then a retry button that is
 * disabled (with a no-op click) when onRetry is null, then a cancel button. The message is the
 * failure text, or a default, followed by a fixed note that the last successful release is
 * unaffected and the draft is kept.
 */
@Composable
private fun PluginRuntimeDraftFailureSheet(
    state: PluginRuntimeDraftUiState,
    blockInput: Boolean,
    onDismiss: () -> Unit,
    onRetry: (() -> Unit)?,
    onRepairWithAgent: (() -> Unit)?
) {
    val content: @Composable () -> Unit = {
        CozeAlert(
            visible = true,
            onDismiss = onDismiss,
            title = "插件发布失败",
            message = (state.failureMessage ?: "插件发布失败，请稍后重试。") +
                " 最后一次成功 Release 不受影响，草稿已保留。",
            buttons = buildList {
                onRepairWithAgent?.let {
                    add(
                        AlertButton(
                            text = "给 Agent 修复",
                            role = AlertButtonRole.Confirm,
                            onClick = it
                        )
                    )
                }
                add(
                    AlertButton(
                        text = "重试",
                        role = AlertButtonRole.Secondary,
                        enabled = onRetry != null,
                        onClick = onRetry ?: {}
                    )
                )
                add(
                    AlertButton(
                        text = "取消",
                        role = AlertButtonRole.Cancel
                    )
                )
            }
        )
    }

    // With blockInput, the alert is placed in a CozeDialog without the platform default width.
    // Otherwise it composes in place in the caller's layout.
    if (blockInput) {
        val rootDensity = LocalDensity.current
        CozeDialog(
            onDismissRequest = onDismiss,
            properties = DialogProperties(
                usePlatformDefaultWidth = false
            )
        ) {
            // Keep the caller's density inside the dialog window.
            CompositionLocalProvider(LocalDensity provides rootDensity) {
                content()
            }
        }
    } else {
        content()
    }
}

/**
 * One clickable text per header action, showing the action's icon string when present and its
 * label otherwise. A tap reports only the action id.
 */
@Composable
internal fun PluginRuntimeCompactHeaderActions(
    snapshot: PluginRuntimeSurfaceSnapshot,
    onAction: (String) -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        snapshot.header.actions.forEach { action ->
            BasicText(
                text = action.icon ?: action.label,
                modifier = Modifier.clickable { onAction(action.id) },
                style = CozeTokens.Typography.sm14.copy(
                    color = CozeTheme.colorScheme.text1,
                    fontWeight = FontWeight.Medium
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * A 24dp strip along the left edge, starting gestureTopInset below the top, that turns a press and
 * drag into running drag callbacks and a final yes or no. The pointer handler restarts when
 * surfaceWidth changes.
 */
@Composable
private fun PluginRuntimePageBackGesture(
    surfaceWidth: Float,
    gestureTopInset: Dp,
    onDragStart: () -> Unit,
    onDrag: (Float) -> Unit,
    onFinish: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .width(24.dp)
            .fillMaxHeight()
            .padding(top = gestureTopInset)
            .disableCozePageBackGesture()
            .pointerInput(surfaceWidth) {
                awaitEachGesture {
                    // requireUnconsumed = false lets the strip start a gesture even when another
                    // handler already consumed the down event.
                    val down = awaitFirstDown(requireUnconsumed = false)
                    val pointerId = down.id
                    val startX = down.position.x
                    val startY = down.position.y
                    var totalDragX = 0f
                    var totalDragY = 0f
                    var completed = false

                    // Positions are local to the 24dp strip, so practically every down inside it
                    // passes this check and starts a drag.
                    if (startX <= 24.dp.toPx()) {
                        onDragStart()
                        // Only the first pointer is tracked. The loop ends without completion when
                        // that pointer disappears from an event, and with completion when it
                        // lifts.
                        while (true) {
                            val event = awaitPointerEvent()
                            val nextChange = event.changes.firstOrNull { it.id == pointerId }
                                ?: break
                            totalDragX += nextChange.position.x - nextChange.previousPosition.x
                            totalDragY += nextChange.position.y - nextChange.previousPosition.y
                            // Each tracked change is consumed, so handlers that check for
                            // consumption ignore this drag.
                            nextChange.consume()
                            // onDrag receives the total x since the down, not the per-event delta.
                            // For example, moves of +30 and +45 report 30, then 75.
                            onDrag(totalDragX)
                            if (!nextChange.pressed) {
                                completed = true
                                break
                            }
                        }
                    }

                    if (completed) {
                        // Completion is decided here, not by
                        // shouldCompletePluginRuntimeBackGesture. The down must be within 20dp of
                        // the strip's left edge and the vertical drift under 32dp; horizontal
                        // distance is not checked. A down at 22dp therefore finishes with false
                        // however far it drags.
                        onFinish(startX <= 20.dp.toPx() && kotlin.math.abs(totalDragY) < 32.dp.toPx())
                    }
                }
            },
    )
}

/**
 * Clipping before clickable rounds the touch ripple. Padding after clickable makes the padded area
 * part of the tap target.
 */
@Composable
internal fun PluginRuntimeSurfaceCloseButton(onClick: () -> Unit) {
    BasicText(
        text = "关闭",
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 4.dp),
        style = CozeTokens.Typography.mini13.copy(
            color = CozeTheme.colorScheme.text2,
            lineHeight = 18.sp,
        ),
    )
}

/**
 * Places a surface relative to the history cursor, with checks in this order. The cursor's own
 * surface is ACTIVE. The nearest different surface before or after the cursor is PREVIOUS or NEXT.
 * Any other surface is BEFORE if its first entry is before the cursor, else AFTER. Example:
 * entries A, B, A, C with cursor 2 give A ACTIVE, B PREVIOUS and C NEXT. A surface not in the
 * history has index -1, so it is BEFORE whenever the cursor is 0 or more.
 */
fun resolvePluginRuntimePageLayerPosition(
    entries: List<PluginPageHistoryEntrySnapshot>,
    cursor: Int,
    surfaceId: String,
): PluginRuntimePageLayerPosition {
    return when {
        entries.getOrNull(cursor)?.surfaceId == surfaceId -> PluginRuntimePageLayerPosition.ACTIVE
        findAdjacentPluginRuntimeSurfaceId(entries, cursor, -1) == surfaceId -> {
            PluginRuntimePageLayerPosition.PREVIOUS
        }
        findAdjacentPluginRuntimeSurfaceId(entries, cursor, 1) == surfaceId -> {
            PluginRuntimePageLayerPosition.NEXT
        }
        entries.indexOfFirst { it.surfaceId == surfaceId } < cursor -> {
            PluginRuntimePageLayerPosition.BEFORE
        }
        else -> PluginRuntimePageLayerPosition.AFTER
    }
}

/**
 * Earlier pages park 30% of the width to the left, and later pages sit fully off the right edge.
 * With a 1080px width: BEFORE and PREVIOUS are at -324, ACTIVE at 0, NEXT and AFTER at 1080.
 */
private fun PluginRuntimePageLayerPosition.offset(surfaceWidth: Float): Float {
    return when (this) {
        PluginRuntimePageLayerPosition.BEFORE -> -surfaceWidth * 0.3f
        PluginRuntimePageLayerPosition.PREVIOUS -> -surfaceWidth * 0.3f
        PluginRuntimePageLayerPosition.ACTIVE -> 0f
        PluginRuntimePageLayerPosition.NEXT -> surfaceWidth
        PluginRuntimePageLayerPosition.AFTER -> surfaceWidth
    }
}

/**
 * PREVIOUS, ACTIVE and NEXT are drawn. PluginPageStack draws the other two only while their offset
 * is still animating.
 */
private val PluginRuntimePageLayerPosition.visible: Boolean
    get() = this == PluginRuntimePageLayerPosition.PREVIOUS ||
        this == PluginRuntimePageLayerPosition.ACTIVE ||
        this == PluginRuntimePageLayerPosition.NEXT

/**
 * Later layers draw above earlier ones, so a page sliding in from the right covers the one it
 * replaces. NEXT and AFTER share the top value.
 */
private val PluginRuntimePageLayerPosition.zIndex: Float
    get() = when (this) {
        PluginRuntimePageLayerPosition.BEFORE -> 0f
        PluginRuntimePageLayerPosition.PREVIOUS -> 1f
        PluginRuntimePageLayerPosition.ACTIVE -> 2f
        PluginRuntimePageLayerPosition.NEXT -> 3f
        PluginRuntimePageLayerPosition.AFTER -> 3f
    }

// Walks from the cursor in the given direction, skipping entries that belong to the current surface.
private fun findAdjacentPluginRuntimeSurfaceId(
    entries: List<PluginPageHistoryEntrySnapshot>,
    cursor: Int,
    direction: Int,
): String? {
    // If the cursor is outside the list, the current id is null, so the first entry found in that
    // direction is returned.
    val currentSurfaceId = entries.getOrNull(cursor)?.surfaceId
    var index = cursor + direction
    // The walk stops at either end of the list and returns null when only the current surface lies
    // in that direction.
    while (index in entries.indices) {
        val surfaceId = entries[index].surfaceId
        if (surfaceId != currentSurfaceId) return surfaceId
        index += direction
    }
    return null
}

/**
 * The motion lambdas are read inside the graphics layer block, so state they read updates the
 * layer without recomposing the content.
 */
private fun Modifier.pluginRuntimeMotion(
    motion: WebContainerPageMotion,
    hideWhenInvisible: Boolean = true,
): Modifier = graphicsLayer {
    applyPluginRuntimeMotion(motion, hideWhenInvisible, this)
}

// Moves, scales and fades the layer as the motion says, scaling from the top-left corner as the
// minimize motion's offsets assume; an invisible motion hides the layer unless told otherwise.
private fun applyPluginRuntimeMotion(
    motion: WebContainerPageMotion,
    hideWhenInvisible: Boolean,
    scope: GraphicsLayerScope,
) {
    scope.transformOrigin = TransformOrigin(0f, 0f)
    // Translation adds the motion's own offset and its external offset on each axis.
    scope.translationX = motion.translationX() + motion.externalTranslationX()
    scope.translationY = motion.translationY() + motion.externalTranslationY()
    scope.scaleX = motion.scaleX()
    scope.scaleY = motion.scaleY()
    // With hideWhenInvisible true and visible() false, alpha is 0 whatever motion.alpha() returns.
    scope.alpha = if (hideWhenInvisible && !motion.visible()) 0f else motion.alpha()
}

// Moves and scales the page toward the floating plugin panel as progress goes from 0 to 1.
private fun WebContainerPageMotion.withPluginRuntimeMinimizeMotion(
    progress: () -> Float,
    widthPx: Float,
    heightPx: Float,
    density: Density,
): WebContainerPageMotion {
    // Before layout there is no size, so the host motion is returned unchanged.
    if (widthPx <= 0f || heightPx <= 0f) {
        return this
    }
    val targetWidth = with(density) { PluginPanelFloatingWidth.toPx() }
    val targetHeight = with(density) { PluginPanelFloatingHeight.toPx() }
    val floatingTop = with(density) { PluginPanelFloatingTop.toPx() }
    // Example: a 1080x2340px screen at density 3 gives a 312x540px target, a top of 600px and a
    // scale of 312/1080, about 0.289. The scale is clamped to at most 1, so a screen narrower than
    // the panel is never enlarged.
    val scale = (targetWidth / widthPx).coerceIn(0f, 1f)
    // centeredTop is the page-space top of a band that is targetHeight tall once scaled, centered
    // vertically. In the example that is (2340 - 540 / 0.289) / 2, about 235px.
    val centeredTop = ((heightPx - targetHeight / scale.coerceAtLeast(0.0001f)) / 2f)
        .coerceAtLeast(0f)
    // Because scaling is from the top-left, shifting by width minus target width puts the scaled
    // page's right edge on the container's right edge. That is 768px in the example.
    val shiftX = (widthPx - targetWidth).coerceAtLeast(0f)
    // This puts the top of the centered band at floatingTop: 600 - 235 × 0.289 gives about 532px
    // in the example.
    val shiftY = floatingTop - centeredTop * scale
    // The transform interpolates linearly and adds to the host's own values. At progress p the
    // scale factor is 1 + (scale - 1) × p and each shift is multiplied by p. At p = 0.5 in the
    // example, the factor is about 0.644 and the x shift is 384px.
    return copy(
        translationX = {
            translationX() + shiftX * progress().coerceIn(0f, 1f)
        },
        translationY = {
            translationY() + shiftY * progress().coerceIn(0f, 1f)
        },
        scaleX = {
            val progressValue = progress().coerceIn(0f, 1f)
            scaleX() * ((scale - 1f) * progressValue + 1f)
        },
        scaleY = {
            val progressValue = progress().coerceIn(0f, 1f)
            scaleY() * ((scale - 1f) * progressValue + 1f)
        },
    )
}

// Applies the child's motion inside this motion's coordinate space.
internal fun WebContainerPageMotion.withChildMotion(
    child: WebContainerPageMotion,
): WebContainerPageMotion = copy(
    translationX = { translationX() + child.translationX() * scaleX() },
    translationY = { translationY() + child.translationY() * scaleY() },
    scaleX = { scaleX() * child.scaleX() },
    scaleY = { scaleY() * child.scaleY() },
    alpha = { alpha() * child.alpha() },
    visible = { visible() && child.visible() },
    contentVisible = { contentVisible() && child.contentVisible() },
)

@Composable
private fun PluginRuntimeStatus(
    text: String,
) {
    BasicText(
        text = text,
        style = CozeTokens.Typography.sm14.copy(color = CozeTheme.colorScheme.text1),
    )
}

// The back gesture completes once it has moved at least 10px and is either fast enough
// or has crossed 30% of the width.
fun shouldCompletePluginRuntimeBackGesture(
    distance: Float,
    velocityX: Float,
    width: Float,
): Boolean {
    // A distance of exactly 10 passes this check.
    if (distance < 10f) {
        return false
    }
    // This means a velocity of 400 or more, or a distance of at least 30% of the width. Example:
    // width 1000 and velocity 300 give false at distance 250 and true at 300. A NaN velocity also
    // passes, since NaN < 400 is false.
    return !(velocityX < 400f) || !(distance < width * 0.3f)
}

// The composer is hidden while a page is active and the keyboard is open for something other than the composer.
fun shouldHidePluginRuntimeComposer(
    hasActivePage: Boolean,
    keyboardHeight: Int,
    composerFocused: Boolean,
): Boolean = hasActivePage && keyboardHeight > 0 && !composerFocused

/*
 * The stack of page surfaces: each page sits at its layer position in the page history (previous
 * pages parked to the left, later ones to the right) and slides there when the cursor moves. A
 * drag from the left edge pulls the active page back and, when completed, goes back one page.
 */
@Composable
private fun BoxWithConstraintsScope.PluginPageStack(
    navigationSnapshot: PluginRuntimeNavigationSnapshot,
    model: PluginRuntimeUiModel,
    actions: PluginRuntimeUiActions,
    pageLayerOffsets: MutableMap<String, Animatable<Float, AnimationVector1D>>,
    animatePageTransition: Boolean,
    enableGesture: Boolean,
    hasDialogSurface: Boolean,
    imeInset: Int,
    containerHeightPx: Int,
    density: Density,
    coroutineScope: CoroutineScope,
    hostMotion: WebContainerPageMotion,
    activeModelName: String?,
    draftState: PluginRuntimeDraftUiState?,
    onDraftClick: (() -> Unit)?,
    onTrackPanelAction: (String, String, String, String) -> Unit,
    onClientJsInvoke: suspend (String, PluginSurfacePresentation, IntSize, Int) -> Unit,
    pendingCloseCallback: Boolean,
    onPendingCloseCallbackChange: (Boolean) -> Unit,
    dragOverlayStartX: Float,
    onDragOverlayStartXChange: (Float) -> Unit,
    dragOverlayWidth: Float,
    onDragOverlayWidthChange: (Float) -> Unit,
    onShowDraftFailure: (Long) -> Unit,
    onShowMoreSheet: (String) -> Unit,
) {
    // The width in pixels from the incoming constraints. Offset targets and the drag clamp are
    // based on it.
    val widthPx = constraints.maxWidth.toFloat()
    val history = navigationSnapshot.pageHistory
    // True while an edge drag is in progress. Every page's offset animation receives it, and
    // finishPageBackGesture receives it at the end.
    val gestureRunning = remember { mutableStateOf(false) }
    // Extra x added to the animated offsets during a drag: the active page shifts by the drag
    // distance and the previous page by 30% of it.
    val activeBackOffset = remember { mutableFloatStateOf(0f) }
    val previousBackOffset = remember { mutableFloatStateOf(0f) }
    // Each page is keyed by surface id, so its effect and remembered values stay with that surface
    // when the list order changes.
    model.pageSurfaces.forEach { surface ->
        key(surface.surfaceId) {
            // With transitions off there is no history layout. The active page sits at 0 and every
            // other page is parked as BEFORE, which is not drawn unless its offset is still
            // animating.
            val position = if (animatePageTransition) {
                resolvePluginRuntimePageLayerPosition(history.entries, history.cursor, surface.surfaceId)
            } else if (surface.active) {
                PluginRuntimePageLayerPosition.ACTIVE
            } else {
                PluginRuntimePageLayerPosition.BEFORE
            }
            // A page seen for the first time starts at its target offset, so it appears in place.
            // Later position changes animate from the current value; for example, a page first
            // seen as NEXT starts at the width and slides to 0 when it becomes ACTIVE.
            val offset = pageLayerOffsets.getOrPut(surface.surfaceId) { Animatable(position.offset(widthPx)) }
            // Restarts whenever the position or the width changes, targeting the new offset.
            LaunchedEffect(position, widthPx) {
                PluginRuntimeAnimateOffset(offset, position.offset(widthPx), gestureRunning)
            }
            // Layers moving to BEFORE or AFTER stay drawn while their offset runs, so the slide
            // out finishes on screen before the layer is dropped.
            if (position.visible || offset.isRunning) {
                // The layer's x is its animated offset plus the drag shift for ACTIVE or PREVIOUS.
                // It is applied as a child of the host motion, so it is multiplied by the host
                // scale during minimize.
                val layerMotion = hostMotion.withChildMotion(
                    WebContainerPageMotion(
                        translationX = {
                            offset.value + when (position) {
                                PluginRuntimePageLayerPosition.ACTIVE -> activeBackOffset.floatValue
                                PluginRuntimePageLayerPosition.PREVIOUS -> previousBackOffset.floatValue
                                else -> 0f
                            }
                        },
                    ),
                )
                // Each layer is padded at the bottom by the IME inset, capped at the container
                // height, and stacked by its layer zIndex. stackIndex is the surface's first
                // history index, or 0 if absent, which shows the back arrow on any page after the
                // first. Runtime content is enabled only for the active page while no dialog is
                // open.
                PluginRuntimePageSurfaceLayer(
                    snapshot = surface,
                    actions = actions,
                    panelSurfaceCompact = activeModelName != null,
                    draftState = draftState,
                    onDraftPrimary = onDraftClick,
                    onDraftSecondary = { draftState?.let { onShowDraftFailure(it.revision) } },
                    onHeaderClose = {
                        if (!pendingCloseCallback) {
                            // The flag is set before launching and cleared only after
                            // PluginRuntimeClose returns, so taps during a running close are
                            // ignored.
                            onPendingCloseCallbackChange(true)
                            coroutineScope.launch {
                                PluginRuntimeClose(actions)
                                onPendingCloseCallbackChange(false)
                            }
                        }
                    },
                    onHeaderMore = {
                        onTrackPanelAction("click", "more_options_entry", surface.spec.pluginId, surface.spec.panelId)
                        onShowMoreSheet(surface.surfaceId)
                    },
                    onHeaderAction = { actionId ->
                        onTrackPanelAction("click", actionId, surface.spec.pluginId, surface.spec.panelId)
                        coroutineScope.launch { PluginRuntimeDispatchActionId(actions, surface, actionId) }
                    },
                    onHeaderBack = { coroutineScope.launch { PluginRuntimeHandleBack(actions) } },
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(bottom = with(density) { imeInset.coerceAtMost(containerHeightPx).toDp() })
                        .zIndex(position.zIndex),
                    panelMotion = layerMotion,
                    contentMotion = layerMotion,
                    stackIndex = history.entries.indexOfFirst { it.surfaceId == surface.surfaceId }.coerceAtLeast(0),
                    enableRuntimeContent = surface.active && !hasDialogSurface,
                    runtimeContentRenderer = onClientJsInvoke,
                )
            }
        }
    }
    // The edge strip exists only when gestures are enabled, transitions animate, no dialog is open
    // and there is an earlier entry to go back to.
    if (enableGesture && animatePageTransition && !hasDialogSurface && history.cursor > 0) {
        // Drawn at zIndex 10, above all page layers. Example: with a width of 1080, a 400px drag
        // shifts the active page by 400 and the previous page by 120. Drags leftward clamp to 0,
        // and drags past the width clamp to 1080.
        PluginRuntimePageBackGesture(
            surfaceWidth = widthPx,
            gestureTopInset = 64.dp,
            onDragStart = {
                gestureRunning.value = true
                // The drag starts at the left edge and spans the stack's width.
                onDragOverlayStartXChange(0f)
                onDragOverlayWidthChange(widthPx)
            },
            onDrag = { dragX ->
                val progress = dragX.coerceIn(0f, widthPx)
                activeBackOffset.floatValue = progress
                // The previous page comes in from its parked 30% as the active page leaves.
                previousBackOffset.floatValue = progress * 0.3f
            },
            onFinish = { complete ->
                coroutineScope.launch {
                    // The decision is handed, together with the shared drag offsets and flag, to
                    // finishPageBackGesture in a coroutine from the screen's scope.
                    finishPageBackGesture(complete, actions, activeBackOffset, previousBackOffset, gestureRunning)
                }
            },
            modifier = Modifier.align(Alignment.TopStart).zIndex(10f),
        )
    }
}
