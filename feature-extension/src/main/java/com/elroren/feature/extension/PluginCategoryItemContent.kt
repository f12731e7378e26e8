/*
 * Renders the extension summary at a given index of a list as one padded catalog card inside a
 * lazy list item. It takes the summary, adds cloud-phone connection status for display, and works
 * out the mutating and added-to-agent flags before passing everything to PluginCatalogCard. Each
 * card callback is bound to the raw summary from the list, not to the display variant.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun LazyItemScope.PluginCategoryItemContent(
    items: List<ExtensionSummary>,
    index: Int,
    hasCloudPhoneDevice: Boolean?,
    mutationKey: String?,
    directAgentBindings: Map<String, Boolean>,
    directAgentResolved: Boolean,
    scope: ExtensionScope,
    icons: ExtensionStoreIcons,
    benefitPresentationResolver: ExtensionBenefitPresentationResolver,
    onOpenItem: (ExtensionSummary) -> Unit,
    onQuickAdd: (ExtensionSummary) -> Unit,
    onOpenMore: (ExtensionSummary) -> Unit,
    onManageAgents: (ExtensionSummary) -> Unit,
    renderExtensionImage: @Composable (imageUrl: String?, contentDescription: String?, modifier: Modifier) -> Unit,
    isPersonalSpace: Boolean,
    cloudPhonePluginStatus: CloudPhonePluginStatus,
) {
    // The index must lie within items' bounds, or the list access throws
    // IndexOutOfBoundsException.
    val summary = items[index]
    // Only the card's displayed summary uses this result; the agent-binding lookup and every
    // callback keep using the raw summary.
    val summaryPresentation = summary.withCloudPhoneConnectionStatus(hasCloudPhoneDevice)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = CozeTokens.Spacing.s4)
            .padding(bottom = PLUGIN_CATEGORY_CARD_SPACING),
    ) {
        // isMutating is true whenever any mutationKey is set, because mutationKey is never
        // compared with this summary. For example, a non-null key disables-or-marks every card
        // rendered with it.
        PluginCatalogCard(
            summary = summaryPresentation,
            scope = scope,
            icons = icons,
            resolver = benefitPresentationResolver,
            isMutating = mutationKey != null,
            // Unknown (null) while agent bindings are still being resolved.
            isAddedToAgent = directAgentBindings[summary.id].takeIf {
                // A key present in directAgentBindings yields its stored value; an absent key
                // yields null while directAgentResolved is false, and false once it is true.
                directAgentBindings.containsKey(summary.id)
            } ?: directAgentResolved.takeIf { it }?.let { false },
            onOpenDetail = { onOpenItem(summary) },
            onQuickAdd = { onQuickAdd(summary) },
            onOpenMore = { onOpenMore(summary) },
            onManageAgents = { onManageAgents(summary) },
            renderExtensionImage = renderExtensionImage,
            isPersonalSpace = isPersonalSpace,
            cloudPhonePluginStatus = cloudPhonePluginStatus,
        )
    }
}
