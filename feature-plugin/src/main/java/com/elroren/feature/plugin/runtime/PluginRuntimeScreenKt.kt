package com.elroren.feature.plugin.runtime

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.plugin.runtime.contract.PluginRuntimeSurfaceSnapshot
import com.elroren.plugin.runtime.contract.PluginRuntimeUiActions
import com.elroren.plugin.runtime.contract.PluginSurfacePresentation
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.web.presentation.WebContainerPageMotion
import kotlinx.coroutines.launch

// Lays out the plugin surface: a top divider, an optional header row with title,
// header actions and close button, and the content area filling the remaining height.
@Composable
private fun PluginRuntimeComposerSurface(
    snapshot: PluginRuntimeSurfaceSnapshot,
    actions: PluginRuntimeUiActions,
    showHeader: Boolean,
    height: Dp,
    index: Int,
    expanded: Boolean,
    onEvent: suspend (String, PluginSurfacePresentation, IntSize, Int) -> Unit,
) {
    // Click callbacks are not suspending, so invocations launch here; they are cancelled when this
    // surface leaves composition.
    val scope = rememberCoroutineScope()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .background(CozeTheme.colorScheme.bg1),
    ) {
        // This 0.5dp divider counts against the fixed height, so the content area is that much
        // shorter.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .background(CozeTheme.colorScheme.border1),
        )
        if (showHeader) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .padding(horizontal = 16.dp),
            ) {
                // When the header is hidden the text is empty but still takes weight 1f, so the
                // close button stays pinned to the right edge.
                BasicText(
                    // Falls back to the panel label when the visible header has no title.
                    text = if (snapshot.header.visible) snapshot.header.title ?: snapshot.spec.panelLabel else "",
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = CozeTokens.Typography.mini13.copy(
                        color = CozeTheme.colorScheme.text2,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 18.sp,
                    ),
                    modifier = Modifier.weight(1f),
                )
                // Header actions only appear while the header is visible.
                if (snapshot.header.visible) {
                    PluginRuntimeCompactHeaderActions(
                        snapshot = snapshot,
                        onAction = { actionType ->
                            scope.launch {
                                actions.onInvoke(
                                    PluginPendingAction(
                                        scope = PluginActionScope.SURFACE,
                                        actionType = actionType,
                                        spec = snapshot.spec,
                                    ),
                                )
                            }
                        },
                    )
                }
                // The close button shows whenever the row does, even when the header is hidden, so
                // the surface can always be dismissed.
                PluginRuntimeSurfaceCloseButton(
                    onClose = {
                        scope.launch {
                            // Close goes through the same action pipeline as header actions, with
                            // a SURFACE scope and the CLOSE type.
                            actions.onInvoke(
                                PluginPendingAction(
                                    scope = PluginActionScope.SURFACE,
                                    actionType = PluginRuntimeActionTypes.CLOSE,
                                    spec = snapshot.spec,
                                ),
                            )
                        }
                    },
                )
            }
        }
        // Weight 1f gives the content whatever the fixed height leaves, e.g. 300dp with the header
        // is 300 − 0.5 − 44 = 255.5dp, and 299.5dp without it.
        PluginRuntimeSurfaceContent(
            snapshot = snapshot,
            actions = actions,
            onEvent = onEvent,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            shellMotion = WebContainerPageMotion(),
            altShellMotion = WebContainerPageMotion(),
            index = index,
            expanded = expanded,
        )
    }
}
