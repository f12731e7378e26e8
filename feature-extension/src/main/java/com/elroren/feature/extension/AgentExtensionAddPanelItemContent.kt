/*
 * Renders one row of the add-extension lazy list from its index, choosing a plugin or an MCP card
 * by kind. The item at that index is cast to ExtensionSummary, and one quick-add action routes
 * every tap. That action either raises the shared cloud-phone alert flag, uses an already
 * installed extension, or adds a new one. Either card shows its processing state only while
 * mutationKey equals the item's id.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary

class AgentExtensionAddPanelItemContent(
    private val items: List<Any?>,
    private val isPersonalSpace: Boolean,
    private val onUseInstalled: ((ExtensionSummary) -> Unit)?,
    private val onAdd: (ExtensionSummary) -> Unit,
    private val kind: ExtensionKind,
    private val extensionScope: ExtensionScope,
    private val icons: ExtensionStoreIcons,
    private val benefitPresentationResolver: ExtensionBenefitPresentationResolver,
    private val mutationKey: String,
    private val renderExtensionImage: @Composable (
        emojiOrImage: String,
        name: String,
        modifier: Modifier,
    ) -> Unit,
    private val cloudPhoneAlertVisible: MutableState<Boolean>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(scope: LazyItemScope, index: Int) {
        // Every entry of items must be an ExtensionSummary; any other value, null included, makes
        // this cast throw.
        val item = items[index] as ExtensionSummary
        // Cloud phone extensions in a personal space show an alert instead of being added.
        val onQuickAdd: () -> Unit = {
            if (item.isCloudPhone && isPersonalSpace) {
                // Only sets the shared flag, so neither onUseInstalled nor onAdd runs for this
                // tap.
                cloudPhoneAlertVisible.value = true
            } else if (item.installed) {
                // If the item is installed but onUseInstalled is null, the tap does nothing.
                onUseInstalled?.invoke(item)
            } else {
                onAdd(item)
            }
        }
        if (kind == ExtensionKind.Plugin) {
            // onQuickAdd serves as the add action and, only when onUseInstalled exists, as the
            // use-installed action; click and install are no-ops and upgrade is null.
            PluginCatalogCard(
                item = item,
                scope = extensionScope,
                icons = icons,
                benefitPresentationResolver = benefitPresentationResolver,
                isProcessing = mutationKey == item.id,
                onClick = {},
                onAdd = onQuickAdd,
                onInstall = {},
                onUpgrade = null,
                renderExtensionImage = renderExtensionImage,
                installText = "使用",
                onUseInstalled = if (onUseInstalled != null) onQuickAdd else null,
                showBuiltinPluginOnly = isPersonalSpace,
                isOwnerScene = true,
            )
        } else {
            // Every kind other than Plugin gets the compact MCP card, where both click and install
            // run onQuickAdd while update and uninstall do nothing.
            McpCatalogCard(
                item = item,
                scope = extensionScope,
                icons = icons,
                isProcessing = mutationKey == item.id,
                onClick = onQuickAdd,
                onInstall = onQuickAdd,
                onUpdate = {},
                onUninstall = {},
                renderExtensionImage = renderExtensionImage,
                isInstalled = item.installed,
                compact = true,
            )
        }

    }
}
