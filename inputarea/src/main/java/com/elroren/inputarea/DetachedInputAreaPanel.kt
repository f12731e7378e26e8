package com.elroren.inputarea

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isSpecified
import com.elroren.ui.components.basicpanel.BasicPanelDismissRole
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.BasicPanelTitleAlignment
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.foundation.CozeSameWindowOverlayPortal
import com.elroren.ui.theme.CozeTokens

/**
 * True inside a host that draws the input area's slots outside the input area itself (the overlay
 * host, the frame overlay, the expanded composer).
 */
val LocalDetachedInputAreaPanelHost = staticCompositionLocalOf { false }

/**
 * A panel of the input area shown as a bottom sheet over the screen rather than inside the input
 * area. The height is [panelHeight], else the snap points [heightFractions] of the screen, else the
 * content's; [dismissOnScrimClick] false keeps it open on a tap outside it. Outside a detached host
 * the sheet is drawn, while open, through the same-window overlay portal over the page: the sheet
 * is a full-size box even while closed, and in the input area's column it would take all its room.
 */
@Composable
fun DetachedInputAreaPanel(
    open: Boolean,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    title: String? = null,
    titleContent: (@Composable () -> Unit)? = null,
    titleAlignment: BasicPanelTitleAlignment? = BasicPanelTitleAlignment.Center,
    headerHeight: Dp = CozeTokens.Spacing.app(56),
    onBack: (() -> Unit)? = null,
    showClose: Boolean = true,
    draggable: Boolean = true,
    heightFractions: List<Float>? = null,
    panelHeight: Dp? = null,
    fullscreen: Boolean = false,
    cornerRadius: Dp = CozeTokens.Spacing.app(16),
    backgroundColor: Color? = null,
    contentPadding: PaddingValues? = null,
    scrollable: Boolean = false,
    imePadding: Boolean = true,
    dismissOnScrimClick: Boolean = true,
    modal: Boolean = true,
    showIndicator: Boolean = false,
    safeAreaBottom: Dp? = null,
    additionalTopInset: Dp = 0.dp,
    content: @Composable () -> Unit,
) {
    val detachedHost = LocalDetachedInputAreaPanelHost.current
    if (!detachedHost && !open) return
    val panel = @Composable {
    CozeBasicPanel(
        visible = open,
        onDismiss = onDismiss,
        modifier = modifier,
        title = title,
        titleContent = titleContent,
        titleAlignment = titleAlignment,
        headerHeight = headerHeight,
        showClose = showClose,
        showBack = onBack != null,
        onBack = onBack,
        draggable = draggable,
        panelHeight = BasicPanelHeight.FullScreen.takeIf { fullscreen }
            ?: panelHeight?.takeIf { it.isSpecified }?.let { BasicPanelHeight.Fixed(it) }
            ?: heightFractions?.let { fractions -> BasicPanelHeight.SnapPoints(fractions.map { BasicPanelHeight.MaxFraction(it) }) },
        backgroundColor = backgroundColor,
        contentPadding = contentPadding,
        contentScrollable = scrollable,
        listenKeyboard = imePadding,
        showIndicator = showIndicator,
        safeAreaBottom = safeAreaBottom,
        additionalTopSafeAreaPadding = additionalTopInset,
        modal = modal,
        dismissible = { role -> dismissOnScrimClick || role != BasicPanelDismissRole.Backdrop },
        cornerRadius = cornerRadius,
        content = content,
    )
    }
    if (detachedHost) panel() else CozeSameWindowOverlayPortal(content = panel)
}
