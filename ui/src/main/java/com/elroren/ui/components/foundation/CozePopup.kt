/*
 * Both overloads show a Compose Popup whose content sits inside CozePopupSnapshotLayer and then
 * CozeSameWindowOverlayHost; they differ only in placement, by alignment plus offset or by a
 * PopupPositionProvider. Each runs CozeInteractionGateEffect with owner "popup", then reads the
 * caller's LocalDensity outside the Popup and provides it again inside.
 */
package com.elroren.ui.components.foundation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties

/**
 * 包装官方 Popup：统一交互门禁、密度传递、快照层与同窗 overlay 宿主。
 */
@Composable
public fun CozePopup(
    alignment: Alignment = Alignment.TopStart,
    offset: IntOffset = IntOffset.Zero,
    onDismissRequest: (() -> Unit)? = null,
    properties: PopupProperties = PopupProperties(),
    content: @Composable () -> Unit,
) {
    // 交互门禁联动。
    CozeInteractionGateEffect(owner = "popup")
    // 将外部密度传入弹窗内容。
    val handoffDensity = LocalDensity.current

    // Alignment places the popup against its parent layout, then offset shifts it in pixels; for
    // example, TopStart with IntOffset(0, 16) puts it 16 px below the parent's top-left corner.
    Popup(
        alignment = alignment,
        offset = offset,
        onDismissRequest = onDismissRequest,
        properties = properties,
    ) {
        // handoffDensity has to be read before this lambda, because inside it LocalDensity is what
        // this call overrides.
        CompositionLocalProvider(LocalDensity provides handoffDensity) {
            CozePopupSnapshotLayer {
                CozeSameWindowOverlayHost(
                    content = content,
                )
            }
        }
    }
}

/**
 * 包装官方 Popup：统一交互门禁、密度传递、快照层与同窗 overlay 宿主。
 */
@Composable
public fun CozePopup(
    popupPositionProvider: PopupPositionProvider,
    onDismissRequest: (() -> Unit)? = null,
    properties: PopupProperties = PopupProperties(),
    content: @Composable () -> Unit,
) {
    // 交互门禁联动。
    CozeInteractionGateEffect(owner = "popup")
    // 将外部密度传入弹窗内容。
    val handoffDensity = LocalDensity.current

    // Placement here comes entirely from the provider.
    Popup(
        popupPositionProvider = popupPositionProvider,
        onDismissRequest = onDismissRequest,
        properties = properties,
    ) {
        CompositionLocalProvider(LocalDensity provides handoffDensity) {
            CozePopupSnapshotLayer {
                CozeSameWindowOverlayHost(
                    content = content,
                )
            }
        }
    }
}
