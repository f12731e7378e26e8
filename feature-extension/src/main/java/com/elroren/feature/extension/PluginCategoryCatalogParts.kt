/*
 * Provides shared pieces of the plugin catalog: size constants for category cards, a skeleton
 * block for loading placeholders, the list's bottom padding, the empty-state view and the row for
 * one extension. The empty state renders nothing while loading and otherwise words its message
 * from the search query and scope. The extension row sends taps on its body to onOpen. It picks
 * exactly one trailing action by priority: manage agents, then quick add, then the more menu. All
 * callbacks receive the row's ExtensionSummary, so the caller decides what opening, adding or
 * managing does.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.theme.CozeTokens

/** Sizes of the plugin category cards and their loading skeleton. */
internal object PluginCategoryTokens {
    val CategoryCardPadding = 16.dp
    val CategoryIconSize = 40.dp
    val CategoryTextSpacing = 12.dp
    /**
     * A plain Float fraction rather than a Dp, unlike the other sizes here.
     */
    const val CategoryNameWidthRatio = 0.4f
    val CategoryMetricWidth = 48.dp
    val CategoryArrowSize = 16.dp
}

/** A rounded placeholder block of a loading skeleton. */
@Composable
internal fun PluginSkeletonBlock(modifier: Modifier, color: Color, contentDescription: String?) {
    // The caller's modifier comes first, so its size bounds the rounded background; a description
    // is attached to semantics only when non-null, so a null leaves the block without one.
    Box(
        modifier = modifier
            .background(color, RoundedCornerShape(6.dp))
            .then(if (contentDescription != null) Modifier.semantics { this.contentDescription = contentDescription } else Modifier),
    )
}

/** The catalog list leaves room for the bottom bar plus the regular bottom gap. */
internal fun extensionCatalogBottomPadding(bottomContentPadding: Dp): Dp = bottomContentPadding + CozeTokens.Spacing.s4

/** Shown when a catalog has settled without any extension; a search names its query. */
@Composable
internal fun ExtensionCatalogEmptyState(
    capability: ExtensionCapability,
    scope: ExtensionScope,
    query: String,
    isLoading: Boolean,
    icons: ExtensionStoreIcons,
) {
    // Returning early while loading keeps the empty message from appearing before data has
    // settled.
    if (isLoading) return
    // Every capability other than Mcp is worded as a plugin.
    val label = if (capability == ExtensionCapability.Mcp) "MCP" else "插件"
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 48.dp).testTag("extension-store-empty"),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Icon(
            if (capability == ExtensionCapability.Mcp) icons.plug else icons.puzzle,
            contentDescription = null,
            modifier = Modifier.size(40.dp),
            tint = ExtensionTheme.quaternaryText,
        )
        // The query takes precedence over scope. A query "abc" in Market scope gives the not-found
        // text naming "abc". A blank query in Market gives the none-available text, and a blank
        // query in any other scope gives the not-added-yet text. The query appears untrimmed,
        // while isNotBlank ignores whitespace.
        Text(
            when {
                query.isNotBlank() -> "未找到与“$query”相关的$label"
                scope == ExtensionScope.Market -> "暂无$label"
                else -> "还没有添加$label"
            },
            style = CozeTokens.Typography.sm14,
            color = ExtensionTheme.mutedText,
        )
    }
}

/**
 * One extension of a plugin category: opening it shows its detail; the trailing action manages
 * the agents it is bound to, adds it, or opens its more sheet.
 */
@Composable
internal fun PluginCategoryLazyExtensionRow(
    extension: ExtensionSummary,
    cloudPhoneQuickAddEnabled: Boolean?,
    searchQuery: String?,
    directAgentBindings: Map<String, Boolean>,
    showDirectAgentBindings: Boolean,
    scope: ExtensionScope,
    icons: ExtensionStoreIcons,
    benefitPresentationResolver: ExtensionBenefitPresentationResolver?,
    onOpen: (ExtensionSummary) -> Unit,
    onQuickAdd: (ExtensionSummary) -> Unit,
    onOpenMore: (ExtensionSummary) -> Unit,
    onManageAgents: (ExtensionSummary) -> Unit,
    extensionImage: ExtensionIconRenderer,
    isCloudPhoneEnabled: Boolean,
    cloudPhonePluginStatus: CloudPhonePluginStatus?,
) {
    // A cloud phone plugin can be quick-added only where cloud phones are on and the caller allows it.
    val quickAddAllowed = !extension.isCloudPhone || (isCloudPhoneEnabled && cloudPhoneQuickAddEnabled != false)
    // The whole row opens the detail view; the trailing buttons consume their own taps, so tapping
    // them does not also call onOpen.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onOpen(extension) }
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3)
            .testTag("extension-item-${extension.id}"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The avatar's tint is derived from the extension's brand colour seed, so a given seed
        // always gets the same colour.
        ExtensionAvatar(
            summary = extension,
            size = 40.dp,
            icons = icons,
            tint = pluginBrandColor(extension.pluginBrandColorSeed()),
            placeholderIcon = icons.puzzle,
            renderExtensionImage = { url, imageModifier, fallback -> extensionImage(url, imageModifier, fallback) },
        )
        Column(modifier = Modifier.weight(1f).padding(horizontal = CozeTokens.Spacing.s3)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // With fill = false, the name takes only the width it needs and ellipsizes when
                // long, so any tags that follow sit right after it.
                Text(
                    extension.name,
                    modifier = Modifier.weight(1f, fill = false),
                    style = CozeTokens.Typography.sm14,
                    color = ExtensionTheme.primaryText,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // Benefit indicators are hidden in Team scope and when no resolver is supplied.
                if (benefitPresentationResolver != null && scope != ExtensionScope.Team) {
                    ExtensionPluginBenefitIndicator(extension, benefitPresentationResolver)
                }
                // The status tag needs all three: a cloud phone extension, cloud phones turned on,
                // and a known status.
                if (extension.isCloudPhone && isCloudPhoneEnabled && cloudPhonePluginStatus != null) {
                    ExtensionCloudPhoneStatusTag(cloudPhonePluginStatus, Modifier.padding(start = 6.dp))
                }
            }
            Text(
                extension.description,
                style = CozeTokens.Typography.xs12,
                color = ExtensionTheme.mutedText,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
        when {
            // The branches are checked in order. A bound extension shows the manage button even if
            // not installed. An id missing from directAgentBindings counts as unbound.
            showDirectAgentBindings && directAgentBindings[extension.id] == true ->
                TextButton(onClick = { onManageAgents(extension) }) {
                    Text("已添加", style = CozeTokens.Typography.xs12, color = ExtensionTheme.secondaryText)
                }
            // For example, a cloud phone extension with cloud phones on and
            // cloudPhoneQuickAddEnabled null can be quick-added. With that flag false, it falls
            // through to the more button, as does any installed extension.
            !extension.installed && quickAddAllowed ->
                TextButton(onClick = { onQuickAdd(extension) }, modifier = Modifier.testTag("extension-quick-add-${extension.id}")) {
                    Text("添加", style = CozeTokens.Typography.xs12)
                }
            else -> IconButton(onClick = { onOpenMore(extension) }) {
                // The more button is the fallback for every remaining case and is the only
                // trailing action with a content description.
                Icon(icons.ellipsisVertical, contentDescription = "更多", modifier = Modifier.size(18.dp), tint = ExtensionTheme.primaryText)
            }
        }
    }
}
