/*
 * Lays out the body of the plugin runtime's more sheet inside a caller's column. It shows the
 * identity block, an optional draft preview card, one row per header action, and a fixed section
 * with the floating-window and refresh rows. The class only holds the surface snapshot, the draft
 * state and the callbacks. Content is an extension on ColumnScope, so it must be called from
 * inside a Column.
 */
package com.elroren.feature.plugin.runtime

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.plugin.runtime.contract.PluginPanelHeaderAction
import com.elroren.plugin.runtime.contract.PluginRuntimeSurfaceSnapshot
import com.elroren.ui.icons.CozeIcons

/**
 * A null onPublishDraft hides the draft card even when a draft exists, while onOpenPluginDetail is
 * handed to the identity block unchanged.
 */
internal class PluginRuntimeMoreSheetContent(
    private val surface: PluginRuntimeSurfaceSnapshot,
    private val onOpenPluginDetail: (() -> Unit)?,
    private val onDismiss: () -> Unit,
    private val draft: PluginRuntimeDraftUiState?,
    private val onPublishDraft: (() -> Unit)?,
    private val onAction: (PluginPanelHeaderAction) -> Unit,
    private val canMinimize: Boolean,
    private val onMinimize: () -> Unit,
    private val onRefresh: () -> Unit,
) {
    @Composable
    fun ColumnScope.Content() {
        // The identity block sits outside the padded column, so it does not get the 20dp side
        // padding or the 16dp row spacing.
        PluginRuntimeMoreSheetIdentity(surface, onOpenPluginDetail, onDismiss)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The draft preview is shown only when a publish handler is available
            if (draft != null && onPublishDraft != null) {
                PluginRuntimeDraftPreviewCard(draft, onPublishDraft)
            }
            // The whole section is skipped when the surface has no header actions. Each row passes
            // its own action object to onAction.
            if (surface.header.actions.isNotEmpty()) {
                PluginRuntimeMoreSheetSection {
                    surface.header.actions.forEach { action ->
                        PluginRuntimeMoreSheetRow(
                            action.icon.toPluginRuntimeActionIcon(),
                            action.label,
                            { onAction(action) },
                        )
                    }
                }
            }
            // This section is always drawn. Refresh is unconditional, and the floating-window row
            // appears only when canMinimize is true.
            PluginRuntimeMoreSheetSection {
                if (canMinimize) {
                    PluginRuntimeMoreSheetRow(
                        CozeIcons.pictureInPicture2,
                        "浮窗",
                        onMinimize,
                    )
                }
                PluginRuntimeMoreSheetRow(
                    CozeIcons.refreshCw,
                    "刷新",
                    onRefresh,
                )
            }
        }
        // A 24dp bottom gap after the padded column, separate from the column's own 16dp spacing.
        Spacer(Modifier.height(24.dp))
    }
}
