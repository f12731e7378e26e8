/*
 * Draws the extension catalog cards used on several screens, each as a thin wrapper around one
 * shared private row. Each public card decides which benefit resolver, cloud phone status and
 * description flag the row gets, and chooses its trailing action with a when block where the first
 * matching branch wins. The row handles the layout, the click target and the test tag. While a
 * mutation runs, the row swaps the chosen action for a spinner, so no card checks progress itself.
 * Test tags are built from the item id, so two cards with the same id in one tree share a tag.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.theme.CozeTokens

/**
 * The row every catalog card shares: image, name with its benefit and cloud phone tags, description
 * and one trailing action. A card in progress shows a spinner in place of its action.
 */
@Composable
private fun ExtensionCatalogRow(
    item: ExtensionSummary,
    scope: ExtensionScope,
    resolver: ExtensionBenefitPresentationResolver?,
    cloudPhonePluginStatus: CloudPhonePluginStatus?,
    showDescription: Boolean,
    inProgress: Boolean,
    onClick: () -> Unit,
    image: @Composable () -> Unit,
    action: @Composable () -> Unit,
) {
    // clickable comes before padding, so the padded area also responds to taps. The action buttons
    // inside the row take their own clicks. The tag "extension-item-<id>" lets tests find a card
    // by item id.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3)
            .testTag("extension-item-${item.id}"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The image slot is a fixed 40dp centered box, so every renderer's output sits in the same
        // footprint whatever size it asks for.
        Box(modifier = Modifier.size(40.dp), contentAlignment = Alignment.Center) { image() }
        // weight(1f) gives the text column all the width left over after the image and the action.
        // Long text therefore ellipsizes instead of pushing the action off the row.
        Column(modifier = Modifier.weight(1f).padding(horizontal = CozeTokens.Spacing.s3)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f, fill = false) lets the name shrink and ellipsize when tags need room,
                // but does not stretch a short name. The tags then sit directly after the name.
                Text(
                    item.name,
                    modifier = Modifier.weight(1f, fill = false),
                    style = CozeTokens.Typography.sm14,
                    color = ExtensionTheme.primaryText,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The benefit indicator needs a resolver and is never shown in Team scope, even
                // when a card passes a resolver.
                if (resolver != null && scope != ExtensionScope.Team) {
                    ExtensionPluginBenefitIndicator(item, resolver)
                }
                // The cloud phone tag appears only for cloud phone items that also have a status.
                // Cards that pass null never show it.
                if (item.isCloudPhone && cloudPhonePluginStatus != null) {
                    ExtensionCloudPhoneStatusTag(cloudPhonePluginStatus, Modifier.padding(start = 6.dp))
                }
            }
            // The description is capped at two lines, while the name is capped at one.
            if (showDescription) {
                Text(
                    item.description,
                    style = CozeTokens.Typography.xs12,
                    color = ExtensionTheme.mutedText,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // While in progress the action is not composed, so its button cannot be pressed again
        // during the mutation. The row itself stays clickable through onClick.
        if (inProgress) {
            CircularProgressIndicator(modifier = Modifier.size(18.dp), color = ExtensionTheme.mutedText, strokeWidth = 2.dp)
        } else {
            action()
        }
    }
}

/**
 * A compact text button used as a card's trailing action. The testTag lets tests tell the actions
 * of one card apart, and enabled defaults to true.
 */
@Composable
private fun ExtensionCatalogTextAction(text: String, testTag: String, enabled: Boolean = true, onClick: () -> Unit) {
    TextButton(onClick = onClick, enabled = enabled, modifier = Modifier.testTag(testTag)) {
        Text(text, style = CozeTokens.Typography.xs12)
    }
}

/**
 * The overflow action: an icon button with a fixed content description, which opens the item's
 * further options through onClick.
 */
@Composable
private fun ExtensionCatalogMoreAction(icons: ExtensionStoreIcons, onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Icon(icons.ellipsisVertical, contentDescription = "更多", modifier = Modifier.size(18.dp), tint = ExtensionTheme.primaryText)
    }
}

/**
 * A store catalog card. directAgentEnabled true means the item is on the current agent, so the
 * action manages its agents; an item not yet installed offers quick add, any other opens more.
 */
@Composable
internal fun ExtensionCatalogCard(
    item: ExtensionSummary,
    capability: ExtensionCapability,
    scope: ExtensionScope,
    icons: ExtensionStoreIcons,
    benefitPresentationResolver: ExtensionBenefitPresentationResolver,
    isMutationInProgress: Boolean,
    directAgentEnabled: Boolean?,
    isPersonalSpace: Boolean,
    cloudPhonePluginStatus: CloudPhonePluginStatus,
    onOpenItem: () -> Unit,
    onQuickAdd: () -> Unit,
    onOpenMore: () -> Unit,
    onManageAgents: () -> Unit,
    renderExtensionImage: @Composable (String, ExtensionScope?, String?) -> Unit,
) {
    // The benefit resolver is passed only for the Plugin capability, so MCP cards in the store
    // never show a benefit indicator.
    ExtensionCatalogRow(
        item = item,
        scope = scope,
        resolver = if (capability == ExtensionCapability.Plugin) benefitPresentationResolver else null,
        cloudPhonePluginStatus = cloudPhonePluginStatus,
        showDescription = true,
        inProgress = isMutationInProgress,
        onClick = onOpenItem,
        image = { renderExtensionImage(item.iconUrl, scope, item.name) },
    ) {
        // Order matters here: directAgentEnabled == true wins even for an item that is not
        // installed. Both null and false fall through. For example, with directAgentEnabled = null
        // and installed = false, the card shows add, enabled according to
        // primaryActionEnabled(capability, isPersonalSpace); with installed = true it shows the
        // overflow button.
        when {
            directAgentEnabled == true -> ExtensionCatalogTextAction("已添加", "extension-manage-agents-${item.id}", onClick = onManageAgents)
            !item.installed -> ExtensionCatalogTextAction(
                "添加",
                "extension-quick-add-${item.id}",
                enabled = item.primaryActionEnabled(capability, isPersonalSpace),
                onClick = onQuickAdd,
            )
            else -> ExtensionCatalogMoreAction(icons, onOpenMore)
        }
    }
}

/** A plugin of a category list; isAddedToAgent is null while the agent bindings still resolve. */
@Composable
internal fun PluginCatalogCard(
    summary: ExtensionSummary,
    scope: ExtensionScope,
    icons: ExtensionStoreIcons,
    resolver: ExtensionBenefitPresentationResolver,
    isMutating: Boolean,
    isAddedToAgent: Boolean?,
    onOpenDetail: () -> Unit,
    onQuickAdd: () -> Unit,
    onOpenMore: () -> Unit,
    onManageAgents: () -> Unit,
    renderExtensionImage: @Composable (imageUrl: String?, contentDescription: String?, modifier: Modifier) -> Unit,
    isPersonalSpace: Boolean,
    cloudPhonePluginStatus: CloudPhonePluginStatus,
) {
    // Unlike the store card, this card always passes its resolver. The row still hides the
    // indicator in Team scope.
    ExtensionCatalogRow(
        item = summary,
        scope = scope,
        resolver = resolver,
        cloudPhonePluginStatus = cloudPhonePluginStatus,
        showDescription = true,
        inProgress = isMutating,
        onClick = onOpenDetail,
        image = { renderExtensionImage(summary.iconUrl, summary.name, Modifier.size(40.dp)) },
    ) {
        // The choice works like the store card's with the capability fixed to Plugin. While
        // isAddedToAgent is null, an uninstalled plugin shows add and an installed one shows the
        // overflow button.
        when {
            isAddedToAgent == true -> ExtensionCatalogTextAction("已添加", "extension-manage-agents-${summary.id}", onClick = onManageAgents)
            !summary.installed -> ExtensionCatalogTextAction(
                "添加",
                "extension-quick-add-${summary.id}",
                enabled = summary.primaryActionEnabled(ExtensionCapability.Plugin, isPersonalSpace),
                onClick = onQuickAdd,
            )
            else -> ExtensionCatalogMoreAction(icons, onOpenMore)
        }
    }
}

/**
 * A plugin of the agent's add panel: an installed plugin offers installText when it can be used,
 * an update offers onUpgrade, any other plugin offers add.
 */
@Composable
internal fun PluginCatalogCard(
    item: ExtensionSummary,
    scope: ExtensionScope,
    icons: ExtensionStoreIcons,
    benefitPresentationResolver: ExtensionBenefitPresentationResolver,
    isProcessing: Boolean,
    onClick: () -> Unit,
    onAdd: () -> Unit,
    onInstall: () -> Unit,
    onUpgrade: (() -> Unit)?,
    renderExtensionImage: @Composable (String, String, Modifier) -> Unit,
    installText: String,
    onUseInstalled: (() -> Unit)?,
    showBuiltinPluginOnly: Boolean,
    isOwnerScene: Boolean,
) {
    // The resolver is used only in the owner scene, and the cloud phone tag never appears. The
    // description is hidden when showBuiltinPluginOnly is true.
    ExtensionCatalogRow(
        item = item,
        scope = scope,
        resolver = if (isOwnerScene) benefitPresentationResolver else null,
        cloudPhonePluginStatus = null,
        showDescription = !showBuiltinPluginOnly,
        inProgress = isProcessing,
        onClick = onClick,
        image = { renderExtensionImage(item.iconUrl, item.name, Modifier.size(40.dp)) },
    ) {
        // An update comes first, so an installed plugin with an update and a non-null onUpgrade
        // shows update rather than use. When onUpgrade is null, the update is ignored and the
        // installed branches apply. An installed plugin without onUseInstalled shows a disabled
        // added label. Anything not installed adds through onAdd.
        when {
            item.updateAvailable && onUpgrade != null -> ExtensionCatalogTextAction("更新", "extension-upgrade-${item.id}", onClick = onUpgrade)
            item.installed && onUseInstalled != null -> ExtensionCatalogTextAction(installText, "extension-use-${item.id}", onClick = onUseInstalled)
            item.installed -> ExtensionCatalogTextAction("已添加", "extension-installed-${item.id}", enabled = false, onClick = onInstall)
            else -> ExtensionCatalogTextAction("添加", "extension-quick-add-${item.id}", onClick = onAdd)
        }
    }
}

/** An MCP of the agent's add panel; compact drops the description. */
@Composable
internal fun McpCatalogCard(
    item: ExtensionSummary,
    scope: ExtensionScope,
    icons: ExtensionStoreIcons,
    isProcessing: Boolean,
    onClick: () -> Unit,
    onInstall: () -> Unit,
    onUpdate: () -> Unit,
    onUninstall: () -> Unit,
    renderExtensionImage: @Composable (String, String, Modifier) -> Unit,
    isInstalled: Boolean,
    compact: Boolean,
) {
    // MCP cards pass no resolver and no cloud phone status, so they never show a benefit indicator
    // or a cloud phone tag.
    ExtensionCatalogRow(
        item = item,
        scope = scope,
        resolver = null,
        cloudPhonePluginStatus = null,
        showDescription = !compact,
        inProgress = isProcessing,
        onClick = onClick,
        image = { renderExtensionImage(item.iconUrl, item.name, Modifier.size(40.dp)) },
    ) {
        // updateAvailable is checked only for installed items, so an uninstalled MCP with an
        // update still shows add (onInstall). An installed one without an update shows remove
        // (onUninstall).
        when {
            isInstalled && item.updateAvailable -> ExtensionCatalogTextAction("更新", "extension-upgrade-${item.id}", onClick = onUpdate)
            isInstalled -> ExtensionCatalogTextAction("移除", "extension-uninstall-${item.id}", onClick = onUninstall)
            else -> ExtensionCatalogTextAction("添加", "extension-quick-add-${item.id}", onClick = onInstall)
        }
    }
}

/**
 * A card of an agent's extension library: an installed extension is used, any other is added
 * through onAddOverride (onAdd when none). Benefits show only where showBenefits allows.
 */
@Composable
internal fun ExtensionLibraryCard(
    extension: ExtensionSummary,
    kind: ExtensionKind,
    installed: Boolean,
    showBenefits: Boolean,
    isPersonalSpace: Boolean,
    onAdd: (ExtensionSummary) -> Unit,
    onUseInstalled: (ExtensionSummary) -> Unit,
    onAddOverride: ((ExtensionSummary) -> Unit)?,
    icons: ExtensionStoreIcons,
    showPluginDescription: Boolean,
    enabled: Boolean,
    benefitPresentationResolver: ExtensionBenefitPresentationResolver?,
    renderExtensionImage: @Composable (url: String, modifier: Modifier, fallback: @Composable () -> Unit) -> Unit,
) {
    // Library cards always use Market scope, so the row's Team exclusion never hides their
    // benefits. The resolver is dropped when showBenefits is false. Row taps do nothing, and
    // inProgress is false, so the action is always shown. Non-plugin kinds always show a
    // description; plugins show it only when showPluginDescription is true.
    ExtensionCatalogRow(
        item = extension,
        scope = ExtensionScope.Market,
        resolver = benefitPresentationResolver?.takeIf { showBenefits },
        cloudPhonePluginStatus = null,
        showDescription = kind != ExtensionKind.Plugin || showPluginDescription,
        inProgress = false,
        onClick = {},
        image = {
            ExtensionAvatar(
                summary = extension,
                size = 40.dp,
                icons = icons,
                placeholderIcon = if (kind == ExtensionKind.Mcp) icons.plug else icons.puzzle,
                renderExtensionImage = renderExtensionImage,
            )
        },
    ) {
        // The installed flag alone chooses between use and add, and enabled applies to both. When
        // onAddOverride is given it replaces onAdd entirely.
        if (installed) {
            ExtensionCatalogTextAction("使用", "extension-use-${extension.id}", enabled = enabled) { onUseInstalled(extension) }
        } else {
            ExtensionCatalogTextAction(
                "添加",
                "extension-add-${extension.id}",
                enabled = enabled,
            ) { (onAddOverride ?: onAdd)(extension) }
        }
    }
}
