package com.elroren.feature.plugin.runtime

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.elroren.plugin.runtime.contract.PluginRuntimeSurfaceSnapshot
import com.elroren.plugin.runtime.contract.PluginRuntimeUiActions
import com.elroren.plugin.runtime.contract.PluginSurfacePresentation
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.web.presentation.WebContainerPageMotion
import kotlinx.coroutines.launch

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
    // An inactive snapshot draws nothing at all, not even the scrim.
    if (!snapshot.active) {
        return
    }
    // Coroutines launched here are cancelled when this dialog leaves the composition.
    val scope = rememberCoroutineScope()
    // Translucent black scrim fills the modifier's bounds; the 16dp side padding keeps the dialog
    // off the screen edges on narrow widths.
    Box(
        modifier = modifier
            .background(Color(0x73000000))
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        val dialogShape = RoundedCornerShape(16.dp)
        // Width is full up to 520dp. Height is 72% of the available height, capped at 640dp: 800dp
        // gives 576dp, 1000dp gives 720dp, capped to 640dp. Shadow comes before clip so the shadow
        // is not clipped away, and background after clip so it fills the rounded shape.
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
                // The title slot is laid out even when the header is hidden, so its weight still
                // pushes the close button to the end. A null title falls back to the panel label.
                BasicText(
                    text = if (snapshot.header.visible) (snapshot.header.title ?: snapshot.spec.panelLabel) else "",
                    modifier = Modifier.weight(1f),
                    style = CozeTokens.Typography.cssPx(15, 22, FontWeight.Medium).copy(
                        color = CozeTheme.colorScheme.text1,
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // Header actions follow header visibility, but the close button is always shown.
                if (snapshot.header.visible) {
                    PluginRuntimeCompactHeaderActions(
                        snapshot = snapshot,
                        onAction = { title ->
                            scope.launch {
                                // Ids and sequence come from the snapshot this frame rendered, and
                                // the token is bound to this runtime instance's header-action
                                // callback.
                                actions.onPressHeaderAction(
                                    pluginId = snapshot.identity.pluginId,
                                    runtimeInstanceId = snapshot.identity.runtimeInstanceId,
                                    title = title,
                                    resourceToken = PluginSdkResourceHandleToken.surfaceCallback(
                                        runtimeInstanceId = snapshot.identity.runtimeInstanceId,
                                        callbackName = BridgeEvent.onHeaderActionsPress,
                                    ),
                                    sequence = snapshot.surfaceSequence,
                                )
                            }
                        },
                    )
                }
                PluginRuntimeSurfaceCloseButton(
                    onClick = {
                        scope.launch {
                            // The current closing flag and the presentation's callback payload are
                            // forwarded with the close.
                            actions.onClose(
                                pluginId = snapshot.identity.pluginId,
                                runtimeInstanceId = snapshot.identity.runtimeInstanceId,
                                closeTrigger = "button",
                                triggerSource = "user",
                                resourceToken = PluginSdkResourceHandleToken.surfaceCallback(
                                    runtimeInstanceId = snapshot.identity.runtimeInstanceId,
                                    callbackName = BridgeEvent.onPopupClose,
                                ),
                                runtimeClosing = snapshot.closing,
                                sequence = snapshot.surfaceSequence,
                                payload = snapshot.presentation.callbackPayload,
                            )
                        }
                    },
                )
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(CozeTheme.colorScheme.border1),
            )
            // Content takes whatever height remains under the 48dp header and 0.5dp divider: a
            // 640dp dialog leaves 591.5dp.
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
