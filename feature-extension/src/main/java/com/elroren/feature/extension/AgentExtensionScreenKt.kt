/*
 * Composables for the agent extension screen's states: catalog-empty text, an icon-based empty
 * state, an error view with retry, the MCP metadata row, the add panel and a loading skeleton.
 * Most of them only lay out values taken from the ExtensionKind or ExtensionSummary they are
 * given. AgentExtensionAddPanel passes its parameters on to AgentExtensionAddPanelContent and
 * keeps one local flag, permissionRequired. The content sets that flag through
 * showPermissionRequired, and the flag brings up CloudPhonePersonalSpaceAlert until it is
 * accepted.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.empty.CozeEmpty
import com.elroren.ui.components.empty.EmptyMediaVariant
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import com.elroren.domain.extension.ExtensionScope

/**
 * Plain centered text for an empty catalog: a fixed prefix followed by the kind's
 * agentExtensionTitle, drawn in the muted extension text color.
 */
@Composable
internal fun AgentExtensionCatalogEmpty(
    kind: ExtensionKind,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = "暂无${kind.agentExtensionTitle}",
            color = ExtensionTheme.mutedText,
        )
    }
}

/**
 * Richer empty state than the catalog variant: CozeEmpty with a 40.dp rounded icon tile, and its
 * title and description taken from the kind.
 */
@Composable
internal fun AgentExtensionEmpty(
    kind: ExtensionKind,
    icons: ExtensionStoreIcons
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CozeEmpty(
            media = {
                Surface(
                    modifier = Modifier.size(40.dp),
                    shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                    color = CozeTheme.colorScheme.alphaBlack95
                ) {
                    // AgentExtensionEmptyIconLambda returns a composable lambda, and the trailing
                    // () invokes it at once so the kind's icon is drawn inside the tile.
                    AgentExtensionEmptyIconLambda(kind, icons)()
                }
            },
            variant = EmptyMediaVariant.Default,
            title = kind.agentExtensionEmptyTitle,
            description = kind.agentExtensionEmptyDescription,
        )
    }
}

/**
 * Centers the error message above a small retry button. onClick is passed through unchanged, so
 * the caller decides what retrying does.
 */
@Composable
internal fun AgentExtensionError(message: String, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(message, color = ExtensionTheme.mutedText)
        CozeButton(
            onClick = onClick,
            size = ButtonSize.Small,
            modifier = Modifier.padding(top = 12.dp)
        ) {
            Text("重试")
        }
    }
}

/**
 * Either part of the row can be missing. With no source label and no reconnect tag, the Row draws
 * nothing.
 */
@Composable
internal fun AgentMcpMetadata(
    summary: ExtensionSummary,
) {
    val sourceLabel = agentMcpSourceLabel(summary)
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // A null label from agentMcpSourceLabel means no pill is drawn at all, rather than an
        // empty pill.
        if (sourceLabel != null) {
            Surface(
                shape = CircleShape,
                color = CozeTheme.colorScheme.bg1,
                border = BorderStroke(0.5.dp, CozeTheme.colorScheme.border2),
            ) {
                Text(
                    text = sourceLabel,
                    modifier = Modifier.padding(horizontal = 6.dp, vertical = 1.dp),
                    color = CozeTheme.colorScheme.text5,
                    style = CozeTokens.Typography.cssPx(11, 16),
                )
            }
        }
        // The reconnect tag depends only on mcpConnectionStatus, so it can appear with or without
        // the source pill.
        if (shouldShowAgentMcpConnectionStatusTag(summary.mcpConnectionStatus)) {
            AgentMcpReconnectStatusTag()
        }
    }
}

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
    // remember keeps the flag across recompositions. Only the content's showPermissionRequired
    // callback sets it, and only the alert's onAccept clears it.
    var permissionRequired by remember { mutableStateOf(false) }
    // Plugins use the spacing token, every other kind a plain 1.dp.
    val panelSpacing = if (kind == ExtensionKind.Plugin) CozeTokens.Spacing.app(1) else 1.dp
    BoxWithConstraints(Modifier.fillMaxSize()) {
        // Every caller-supplied value and callback is forwarded to the content unchanged. The only
        // values added here are panelSpacing and the permission callback.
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
    // Declared after the panel box, so the alert is emitted after the panel. Accepting it clears
    // the flag, and the alert leaves composition on the next recomposition.
    if (permissionRequired) {
        CloudPhonePersonalSpaceAlert(
            onAccept = {
                permissionRequired = false
            },
        )
    }
}

/**
 * Placeholder list shown while a kind is loading: AGENT_EXTENSION_LOADING_ROW_COUNT identical
 * skeleton rows, 8.dp apart, with 16.dp side padding.
 */
@Composable
internal fun AgentExtensionLoading(
    kind: ExtensionKind,
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .semantics {
                // Marks the list as one traversal group, so accessibility services move through
                // the placeholder rows together.
                isTraversalGroup = true
                // Puts the kind's wireValue into the description, so each kind's loading list gets
                // its own label, in the form extension_store_loading_ followed by the wire value.
                contentDescription = "extension_store_loading_${kind.wireValue}"
            },
        contentPadding = PaddingValues(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        items(AGENT_EXTENSION_LOADING_ROW_COUNT) {
            AgentExtensionLoadingRow()
        }
    }
}

/**
 * Skeleton card: an empty full-width Surface, 94.dp tall, with 12.dp corners in bg1. It has no
 * children, so it shows only its shape and color.
 */
@Composable
internal fun AgentExtensionLoadingRow() {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(94.dp),
        shape = RoundedCornerShape(12.dp),
        color = CozeTheme.colorScheme.bg1,
    ) {}
}
