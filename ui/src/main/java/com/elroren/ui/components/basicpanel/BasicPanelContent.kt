/*
 * Lays out a bottom panel inside a BoxWithConstraintsScope. A full-size layer comes first and
 * absorbs touches when the panel is modal. A column drawn on top of it gives all leftover height
 * to a weighted area above the panel, which is either a tap-to-dismiss backdrop or an empty
 * spacer, so the panel sits at the bottom. The extension function fills in defaults, builds a
 * BasicPanelContent and invokes it at once with its own scope. invoke turns the box's maximum
 * height, the top insets and the bottom padding into pixel and dp limits, then hands them to the
 * multi-height panel for SnapPoints or to the fixed-height panel for every other height, including
 * null.
 */
package com.elroren.ui.components.basicpanel

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Density
import androidx.compose.foundation.layout.WindowInsets

/**
 * Holds every setting as a read-only field so invoke can use them without a long parameter list;
 * the wrapper below builds a new instance on each of its recompositions, and all dp/px conversions
 * use the density it receives.
 */
private class BasicPanelContent(
    private val panelHeight: BasicPanelHeight?,
    private val density: Density,
    private val bottomAvoidancePadding: Dp,
    private val panelSurfaceModifier: Modifier,
    private val safeAreaBottom: Dp?,
    private val minimumBottomSafeAreaPadding: Dp?,
    private val keyboardLift: Dp,
    private val listenKeyboard: Boolean,
    private val keyboardVisibleBottomSpacing: Dp?,
    private val additionalTopSafeAreaPadding: Dp,
    private val modal: Boolean,
    private val requestDismiss: (BasicPanelDismissRole) -> Unit,
    private val draggable: Boolean,
    private val dragHandleOnly: Boolean,
    private val resolvedPanelBackgroundColor: Color,
    private val cornerRadius: Dp,
    private val title: String?,
    private val titleContent: @Composable (() -> Unit)?,
    private val titleAlignment: BasicPanelTitleAlignment,
    private val headerHeight: Dp,
    private val showClose: Boolean,
    private val showCloseBackground: Boolean,
    private val headerIconSize: Dp,
    private val headerHorizontalPadding: Dp?,
    private val closeContentDescription: String?,
    private val showBack: Boolean,
    private val titleLeft: @Composable (() -> Unit)?,
    private val titleRight: @Composable (() -> Unit)?,
    private val showIndicator: Boolean,
    private val contentPadding: PaddingValues?,
    private val contentScrollable: Boolean,
    private val onBack: () -> Unit,
    private val dismissible: (BasicPanelDismissRole) -> Boolean,
    private val content: @Composable () -> Unit,
) {
    // The box scope is passed in explicitly because this class is not a receiver; its constraints
    // supply the available height. The background layer is emitted before the column, so the
    // column draws above it.
    @Composable
    operator fun invoke(boxScope: BoxWithConstraintsScope) {
        // Full-size layer that swallows clicks in modal mode and hides itself from accessibility.
        val maximumHeightAnchorInteractionSource = remember { MutableInteractionSource() }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .then(
                    // A disabled clickable would still take the touch, so a non-modal panel gets
                    // no clickable at all and taps reach the content behind it.
                    if (modal) {
                        // onClick is empty, so a tap on this layer is consumed and does nothing;
                        // dismissing by tapping outside is handled by the weighted box in the
                        // column instead.
                        Modifier.clickable(
                            interactionSource = maximumHeightAnchorInteractionSource,
                            indication = null,
                            onClick = {},
                        )
                    } else Modifier,
                )
                .clearAndSetSemantics {},
        )

        // This is the raw available height. The snap-height calculation and the multi-height panel
        // below receive it unchanged, and only the maximum-height calculation receives the bottom
        // avoidance padding.
        val maximumHeightPx = with(boxScope) { constraints.maxHeight.toFloat() }
        // FullScreen reserves nothing at the top. Other heights reserve the status bar inset plus
        // the extra padding; for example, a 72px status bar with 8dp extra at density 2 gives 72 +
        // 16 = 88px.
        val reservedTopPx = if (panelHeight == BasicPanelHeight.FullScreen) {
            0f
        } else {
            // The additional padding is added below the status bar inset.
            WindowInsets.statusBars.getTop(density) +
                with(density) { additionalTopSafeAreaPadding.toPx() }
        }
        // Negative bottom avoidance is clamped to 0 before it is passed, so the calculation never
        // sees a negative value.
        val resolvedMaximumHeightPx = calculateBasicPanelMaximumHeightPx(
            availableHeightPx = maximumHeightPx,
            topInsetPx = reservedTopPx,
            bottomAvoidancePx = with(density) { bottomAvoidancePadding.toPx() }
                .coerceAtLeast(0f),
        )
        // In dp, this is the panel height cap for every non-SnapPoints height except a MaxFraction
        // that has a computed height.
        val maximumHeight = with(density) { resolvedMaximumHeightPx.toDp() }

        // Padding comes before panelSurfaceModifier, so it is the outer layer and the gap under
        // the sheet stays outside the surface. It uses the same clamped amount that the height
        // calculation received.
        val sheetModifier = Modifier
            .padding(bottom = maxOf(bottomAvoidancePadding, Dp(0f)))
            .then(panelSurfaceModifier)

        // The navigation bar's bottom inset in px, converted to dp with the same density.
        val defaultBottomPadding = with(density) {
            WindowInsets.navigationBars.getBottom(this).toDp()
        }
        val resolvedBottomPadding = resolveBasicPanelBottomPadding(
            safeAreaBottom = when {
                safeAreaBottom != null -> safeAreaBottom
                minimumBottomSafeAreaPadding != null ->
                    maxOf(defaultBottomPadding, minimumBottomSafeAreaPadding)
                else -> defaultBottomPadding
            },
            keyboardLift = keyboardLift,
            listenKeyboard = listenKeyboard,
            keyboardVisibleBottomSpacing = keyboardVisibleBottomSpacing,
        )
        // Stays null when panelHeight is null. Otherwise it is a list of pixel heights computed
        // from the raw available height and the same top reservation.
        val snapHeights = panelHeight?.let {
            // The lambda is remembered per density, so it keeps the same identity across
            // recompositions until the density changes.
            val convertHeightToPx: (Dp) -> Float =
                remember(density) { { dp -> with(density) { dp.toPx() } } }
            calculateBasicPanelHeightsPx(
                availableHeightPx = maximumHeightPx,
                topInsetPx = reservedTopPx,
                height = it,
                fixedHeightPx = convertHeightToPx,
            )
        }

        // The column fills the box, and its first child takes weight 1f, which pushes the panel to
        // the bottom edge.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (modal) {
                // A tap here goes straight to requestDismiss with the Backdrop role; the
                // dismissible check is passed only to the multi-height panel.
                val backdropInteractionSource = remember { MutableInteractionSource() }
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .clickable(
                            interactionSource = backdropInteractionSource,
                            indication = null,
                            onClick = { requestDismiss(BasicPanelDismissRole.Backdrop) },
                        ),
                )
            } else {
                // Keep the sheet anchored at the bottom without intercepting backdrop clicks.
                Spacer(modifier = Modifier.weight(1f))
            }
            // panelHeight is non-null in this branch, so snapHeights is non-null too; orEmpty only
            // satisfies the nullable type.
            if (panelHeight is BasicPanelHeight.SnapPoints) {
                MultiHeightBasicPanel(
                    heights = snapHeights.orEmpty(),
                    maximumHeightPx = maximumHeightPx,
                    draggable = draggable,
                    dragHandleOnly = dragHandleOnly,
                    panelBackgroundColor = resolvedPanelBackgroundColor,
                    cornerRadius = cornerRadius,
                    title = title,
                    titleContent = titleContent,
                    titleAlignment = titleAlignment,
                    headerHeight = headerHeight,
                    showClose = showClose,
                    showCloseBackground = showCloseBackground,
                    headerIconSize = headerIconSize,
                    headerHorizontalPadding = headerHorizontalPadding,
                    closeContentDescription = closeContentDescription,
                    showBack = showBack,
                    titleLeft = titleLeft,
                    titleRight = titleRight,
                    showIndicator = showIndicator,
                    contentPadding = contentPadding,
                    contentScrollable = contentScrollable,
                    bottomPadding = resolvedBottomPadding,
                    modifier = sheetModifier,
                    onBack = onBack,
                    requestDismiss = requestDismiss,
                    dismissible = dismissible,
                    content = content,
                )
            } else {
                // A MaxFraction height caps the whole panel with its first computed height. Any
                // other height caps only the content with that first height and caps the panel
                // with maximumHeight. For MaxFraction with 1200px at density 3, the panel cap is
                // 400dp and the content cap is null; for another height with 900px, the content
                // cap is 300dp.
                val usesMaximumFraction = panelHeight is BasicPanelHeight.MaxFraction
                val contentHeightMax = snapHeights
                    ?.firstOrNull()
                    ?.takeUnless { usesMaximumFraction }
                    ?.let { maximumHeightPx -> with(density) { maximumHeightPx.toDp() } }
                // If no first height exists, the cap falls back to maximumHeight. When panelHeight
                // is null, the panel cap is also maximumHeight and the content cap is null.
                val panelHeightMax = if (usesMaximumFraction) {
                    snapHeights
                        .orEmpty()
                        .firstOrNull()
                        ?.let { maximumHeightPx -> with(density) { maximumHeightPx.toDp() } }
                        ?: maximumHeight
                } else {
                    maximumHeight
                }

                // The FullScreen flag matches the zero top reservation above. This panel receives
                // no dismissible predicate.
                FixedHeightBasicPanel(
                    basicPanelIgnoresSystemBars = panelHeight == BasicPanelHeight.FullScreen,
                    basicPanelContentHeightMax = contentHeightMax,
                    basicPanelHeightMax = panelHeightMax,
                    draggable = draggable,
                    dragHandleOnly = dragHandleOnly,
                    panelBackgroundColor = resolvedPanelBackgroundColor,
                    cornerRadius = cornerRadius,
                    title = title,
                    titleContent = titleContent,
                    titleAlignment = titleAlignment,
                    headerHeight = headerHeight,
                    showClose = showClose,
                    showCloseBackground = showCloseBackground,
                    headerIconSize = headerIconSize,
                    headerHorizontalPadding = headerHorizontalPadding,
                    closeContentDescription = closeContentDescription,
                    showBack = showBack,
                    titleLeft = titleLeft,
                    titleRight = titleRight,
                    showIndicator = showIndicator,
                    contentPadding = contentPadding,
                    contentScrollable = contentScrollable,
                    bottomPadding = resolvedBottomPadding,
                    modifier = sheetModifier,
                    onBack = onBack,
                    requestDismiss = requestDismiss,
                    content = content,
                )
            }
        }
    }
}

/**
 * Draws one panel into this BoxWithConstraintsScope: the settings CozeBasicPanel resolved, with
 * the optional ones given their defaults (centred title, no back action).
 */
@Composable
internal fun BoxWithConstraintsScope.CozeBasicPanelContent(
    panelHeight: BasicPanelHeight?,
    density: Density,
    bottomAvoidancePadding: Dp,
    panelSurfaceModifier: Modifier,
    safeAreaBottom: Dp?,
    minimumBottomSafeAreaPadding: Dp?,
    keyboardLift: Dp,
    listenKeyboard: Boolean,
    keyboardVisibleBottomSpacing: Dp?,
    additionalTopSafeAreaPadding: Dp,
    modal: Boolean,
    requestDismiss: (BasicPanelDismissRole) -> Unit,
    draggable: Boolean,
    dragHandleOnly: Boolean,
    resolvedPanelBackgroundColor: Color,
    cornerRadius: Dp,
    title: String?,
    titleContent: @Composable (() -> Unit)?,
    titleAlignment: BasicPanelTitleAlignment?,
    headerHeight: Dp,
    showClose: Boolean,
    showCloseBackground: Boolean,
    headerIconSize: Dp,
    headerHorizontalPadding: Dp?,
    closeContentDescription: String?,
    showBack: Boolean,
    titleLeft: @Composable (() -> Unit)?,
    titleRight: @Composable (() -> Unit)?,
    showIndicator: Boolean,
    contentPadding: PaddingValues?,
    contentScrollable: Boolean,
    onBack: (() -> Unit)?,
    dismissible: (BasicPanelDismissRole) -> Boolean,
    content: @Composable () -> Unit,
) {
    // A null titleAlignment becomes Center and a null onBack becomes a no-op. The new instance is
    // invoked immediately with this receiver scope.
    BasicPanelContent(
        panelHeight = panelHeight,
        density = density,
        bottomAvoidancePadding = bottomAvoidancePadding,
        panelSurfaceModifier = panelSurfaceModifier,
        safeAreaBottom = safeAreaBottom,
        minimumBottomSafeAreaPadding = minimumBottomSafeAreaPadding,
        keyboardLift = keyboardLift,
        listenKeyboard = listenKeyboard,
        keyboardVisibleBottomSpacing = keyboardVisibleBottomSpacing,
        additionalTopSafeAreaPadding = additionalTopSafeAreaPadding,
        modal = modal,
        requestDismiss = requestDismiss,
        draggable = draggable,
        dragHandleOnly = dragHandleOnly,
        resolvedPanelBackgroundColor = resolvedPanelBackgroundColor,
        cornerRadius = cornerRadius,
        title = title,
        titleContent = titleContent,
        titleAlignment = titleAlignment ?: BasicPanelTitleAlignment.Center,
        headerHeight = headerHeight,
        showClose = showClose,
        showCloseBackground = showCloseBackground,
        headerIconSize = headerIconSize,
        headerHorizontalPadding = headerHorizontalPadding,
        closeContentDescription = closeContentDescription,
        showBack = showBack,
        titleLeft = titleLeft,
        titleRight = titleRight,
        showIndicator = showIndicator,
        contentPadding = contentPadding,
        contentScrollable = contentScrollable,
        onBack = onBack ?: {},
        dismissible = dismissible,
        content = content,
    )(this)
}
