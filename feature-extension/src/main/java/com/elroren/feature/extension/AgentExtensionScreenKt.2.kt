package com.elroren.feature.extension

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
fun AgentExtensionAddPanel(
    kind: ExtensionKind,
    scope: ExtensionScope,
    candidates: AgentExtensionContent,
    isVisible: Boolean,
    isLoadingMore: Boolean,
    emptyMessage: String?,
    icons: ExtensionStoreIcons,
    benefitPresentationResolver: ExtensionBenefitPresentationResolver? = null,
    renderExtensionImage: @Composable (
        iconUrl: String?,
        modifier: Modifier,
        missingImagePlaceholder: @Composable () -> Unit,
    ) -> Unit,
    onScopeChange: (ExtensionScope) -> Unit,
    onRetry: () -> Unit,
    onAdd: (ExtensionSummary) -> Unit,
    onUpdate: ((ExtensionSummary) -> Unit)? = null,
    onDismiss: () -> Unit,
) {
    // Kept here, outside the panel content, so the alert stays up until accepted. The content only
    // ever sets it to true, and only onAccept clears it.
    var permissionRequired by remember { mutableStateOf(false) }
    // Plugins use the spacing token, every other kind a plain 1.dp.
    val panelSpacing = if (kind == ExtensionKind.Plugin) CozeTokens.Spacing.app(1) else 1.dp
    BoxWithConstraints(Modifier.fillMaxSize()) {
        AgentExtensionAddPanelContent(
            onClose = onDismiss,
            panelSpacing = panelSpacing,
            panelVisible = isVisible,
            selectedScope = scope,
            onScopeSelected = onScopeChange,
            content = candidates,
            kind = kind,
            onRetry = onRetry,
            isLoadingMore = isLoadingMore,
            onUpdate = onUpdate,
            onAdd = onAdd,
            icons = icons,
            benefitPresentationResolver = benefitPresentationResolver,
            emptyMessage = emptyMessage,
            renderExtensionImage = renderExtensionImage,
            showPermissionRequired = { permissionRequired = true },
        )
    }
    // Placed after the panel so the alert is composed over it. Dismissing the panel does not clear
    // this flag.
    if (permissionRequired) {
        CloudPhonePersonalSpaceAlert(
            onAccept = {
                permissionRequired = false
            },
        )
    }
}

@Composable
private fun AgentExtensionLoading(
    kind: ExtensionKind,
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .semantics {
                // Groups the placeholder rows so accessibility traversal treats them as one unit.
                isTraversalGroup = true
                // The kind's wire value is part of the description, so each kind's loading list
                // gets a distinct label.
                contentDescription = "extension_store_loading_${kind.wireValue}"
            },
        contentPadding = PaddingValues(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Shows a fixed number of rows whatever the real result count turns out to be.
        items(AGENT_EXTENSION_LOADING_ROW_COUNT) {
            AgentExtensionLoadingRow()
        }
    }
}

@Composable
private fun AgentExtensionLoadingRow() {
    // An empty surface. Only its 94.dp height and rounded shape act as the placeholder.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(94.dp),
        shape = RoundedCornerShape(12.dp),
        color = CozeTheme.colorScheme.bg1,
    ) {}
}
