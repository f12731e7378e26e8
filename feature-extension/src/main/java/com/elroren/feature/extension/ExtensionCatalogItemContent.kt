/*
 * Renders one catalog card for a lazy-list index. It takes the summary at that index, adds the
 * cloud-phone connection flag, and passes the shared screen state and the callbacks to
 * ExtensionCatalogCard. The list and state are fixed when the object is built, so new data needs a
 * new instance. Each callback is wrapped so it receives the summary of this index.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary

class ExtensionCatalogItemContent(
    private val items: List<ExtensionSummary>,
    private val hasCloudPhoneDevice: Boolean?,
    private val capability: ExtensionCapability,
    private val scope: ExtensionScope,
    private val icons: ExtensionStoreIcons,
    private val benefitPresentationResolver: ExtensionBenefitPresentationResolver,
    private val mutationKey: String?,
    private val directAgentBindings: Map<String, Boolean>,
    private val directAgentResolved: Boolean,
    private val isPersonalSpace: Boolean,
    private val cloudPhonePluginStatus: CloudPhonePluginStatus,
    private val onOpenItem: (ExtensionSummary) -> Unit,
    private val onQuickAdd: (ExtensionSummary) -> Unit,
    private val onOpenMore: (ExtensionSummary) -> Unit,
    private val onManageAgents: (ExtensionSummary) -> Unit,
    private val renderExtensionImage: @Composable (String, ExtensionScope?, String?) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index is outside items, so the item count given to the lazy list must match
        // items.size.
        val summary = items[index]
        // The LazyItemScope parameter hides the scope field, so this.scope passes the
        // ExtensionScope. Any non-null mutationKey marks every card as busy, not only the one
        // being changed.
        ExtensionCatalogCard(
            item = summary.withCloudPhoneConnectionStatus(hasCloudPhoneDevice),
            capability = capability,
            scope = this.scope,
            icons = icons,
            benefitPresentationResolver = benefitPresentationResolver,
            isMutationInProgress = mutationKey != null,
            directAgentEnabled = when {
                // An id with a binding passes its stored value. For example, with bindings {"a" to
                // true}, id "a" gives true.
                directAgentBindings.containsKey(summary.id) -> directAgentBindings[summary.id]
                // Once bindings are resolved, an id with no binding gives null, so "b" gives null.
                // Before they are resolved, the else branch gives false for "b".
                directAgentResolved -> null
                else -> false
            },
            isPersonalSpace = isPersonalSpace,
            cloudPhonePluginStatus = cloudPhonePluginStatus,
            onOpenItem = { onOpenItem(summary) },
            onQuickAdd = { onQuickAdd(summary) },
            onOpenMore = { onOpenMore(summary) },
            onManageAgents = { onManageAgents(summary) },
            renderExtensionImage = renderExtensionImage
        )
    }
}
