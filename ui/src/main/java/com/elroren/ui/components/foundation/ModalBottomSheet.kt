/*
 * Draws a dimmed full-screen scrim with a sheet pinned to its bottom edge, and one callback
 * dismisses it when the scrim is tapped or system back fires. Bottom insets are read on each
 * composition. While the keyboard is visible, the sheet is lifted by the keyboard lift, and its
 * inner bottom padding drops back to the system bar height. The sheet's maximum height comes from
 * a pure pixel helper. It subtracts the top safe-drawing inset and that lift from the height the
 * scrim is given. A separate helper keeps the accessibility pane title from being blank.
 */
package com.elroren.ui.components.foundation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.insets.rememberCozeBottomEdgeInsets
import com.elroren.ui.navigation.CozePageBackGestureBlocker
import com.elroren.ui.theme.CozeRadius
import com.elroren.ui.theme.CozeTheme

private val CozeModalBottomSheetScrimColor = Color(0x4C0A0A0A)

@Composable
fun rememberCozeModalBottomSheetState(initialValue: Boolean = false): CozeModalBottomSheetState {
    return remember { CozeModalBottomSheetState() }
}

/**
 * 带半透明遮罩的底部面板；点击遮罩或系统返回时调用 onDismissRequest。
 */
@Composable
fun CozeModalBottomSheet(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    state: CozeModalBottomSheetState = rememberCozeModalBottomSheetState(initialValue = false),
    shape: Shape = RoundedCornerShape(
        topStart = CozeRadius.xl2,
        topEnd = CozeRadius.xl2,
        bottomEnd = 0.dp,
        bottomStart = 0.dp,
    ),
    containerColor: Color = MaterialTheme.colors.surface,
    contentColor: Color = MaterialTheme.colors.onSurface,
    scrimColor: Color = CozeModalBottomSheetScrimColor,
    tonalElevation: Dp = 0.dp,
    dragHandle: (@Composable () -> Unit)? = { CozeModalBottomSheetDragHandle() },
    minimumBottomPadding: Dp? = null,
    accessibilityPaneTitle: String = "底部面板",
    content: @Composable ColumnScope.() -> Unit,
) {
    CozeInteractionGateEffect(owner = "modal-bottom-sheet")
    val density = LocalDensity.current
    val insets = rememberCozeBottomEdgeInsets()
    val keyboardVisible = insets.keyboardVisible
    // The lift is applied as bottom padding outside the sheet and is also subtracted from its
    // maximum height, so the lifted sheet still fits below the top inset.
    val keyboardAvoidancePadding = if (keyboardVisible) {
        insets.keyboardLift
    } else {
        0.dp
    }
    val bottomSafeAreaPadding = if (keyboardVisible) {
        // 键盘可见时忽略 minimumBottomPadding，只保留系统栏高度。
        insets.systemBarBottom
    } else if (minimumBottomPadding != null) {
        // With the keyboard hidden, the larger of the system bar height and the minimum wins, e.g.
        // a 24dp bar and a 32dp minimum give 32dp of padding.
        maxOf(insets.systemBarBottom, minimumBottomPadding)
    } else {
        insets.systemBarBottom
    }
    val resolvedPaneTitle = modalBottomSheetPaneTitle(accessibilityPaneTitle)
    // 屏蔽页面级返回手势，系统返回交给 onDismissRequest。
    CozePageBackGestureBlocker()
    // Back is enabled for as long as the sheet is composed, so a back press calls onDismissRequest
    // instead of reaching the page.
    CozePlatformBackHandler(
        enabled = true,
        onBack = onDismissRequest,
    )

    val source = remember { MutableInteractionSource() }
    val modifier2 = Modifier.fillMaxSize().background(scrimColor)
    // A tap anywhere on the scrim dismisses the sheet, and indication is null, so no ripple is
    // drawn over the dim layer.
    val modifier3 = modifier2.clickable(interactionSource = source, indication = null, onClick = onDismissRequest)
    BoxWithConstraints(modifier3) {
        // The helper works in pixels, so the keyboard lift is converted to pixels and the result
        // is converted back to Dp.
        val maxHeight = with(density) {
            calculateModalBottomSheetMaxHeightPx(
                availableHeightPx = constraints.maxHeight.toFloat(),
                topInsetPx = WindowInsets.safeDrawing.getTop(density).toFloat(),
                bottomAvoidancePx = density.run { keyboardAvoidancePadding.toPx() },
            ).toDp()
        }
        val source2 = remember { MutableInteractionSource() }
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(bottom = keyboardAvoidancePadding)
                .heightIn(max = maxHeight),
            contentAlignment = Alignment.TopStart,
        ) {
            // The trailing no-op clickable consumes taps on the sheet so they do not fall through
            // to the scrim's dismiss handler. The bottom safe-area padding comes after background,
            // so the container colour also fills the area behind the system bar.
            Column(
                modifier = modifier
                    .fillMaxWidth()
                    .shadow(elevation = tonalElevation, shape = shape)
                    .clip(shape)
                    .background(color = containerColor)
                    .semantics(mergeDescendants = false) {
                        paneTitle = resolvedPaneTitle
                        isTraversalGroup = true
                    }
                    .clickable(interactionSource = source2, indication = null, onClick = {})
                    .padding(bottom = bottomSafeAreaPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // A null dragHandle omits the handle, and content then starts at the sheet's top
                // edge.
                dragHandle?.invoke()
                // Content is composed inside this provider so its text and icons default to
                // contentColor.
                CompositionLocalProvider(LocalContentColor provides contentColor) {
                    content()
                }
            }
        }
    }
}

@Composable
internal fun CozeModalBottomSheetDragHandle() {
    // Gives a 36dp by 4dp rounded bar centred in a full-width row with 8dp of vertical padding.
    Box(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp).height(4.dp),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier.width(36.dp).height(4.dp)
                .clip(RoundedCornerShape(CozeRadius.max))
                .background(CozeTheme.colorScheme.border2),
        )
    }
}

internal fun calculateModalBottomSheetMaxHeightPx(
    availableHeightPx: Float,
    topInsetPx: Float,
    bottomAvoidancePx: Float = 0f,
): Float {
    // Negative avoidance is clamped to zero, and so is the result, e.g. 2000px available, a 100px
    // top inset and a 600px lift give 1300px, while 300px available with the same inset and lift
    // gives 0.
    return (availableHeightPx - topInsetPx - bottomAvoidancePx.coerceAtLeast(0f)).coerceAtLeast(minimumValue = 0f)
}

/**
 * 标题为空白时回退为默认面板标题。
 */
internal fun modalBottomSheetPaneTitle(title: String): String {
    // Both an empty string and a whitespace-only title fall back to the default pane title.
    return title.ifBlank { "底部面板" }
}
