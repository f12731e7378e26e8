/*
 * Builds the extension catalog section from the store's current state. It reads the catalog
 * variant, search flags and mutation key, derives the display flags, and wraps each user
 * interaction in a callback. Most callbacks just dispatch an ExtensionStoreIntent to store. Item
 * clicks and impressions also report tracking events, and quick-add goes through alerts,
 * product-benefit gating or connector setup before anything is dispatched. All values are then
 * passed by position to ExtensionCatalogContent, so their order must match its parameters.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.UiComposable
import androidx.compose.ui.unit.Dp
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary
import kotlinx.coroutines.CoroutineScope

/**
 * 扩展目录区域：根据商店状态组装目录内容，并把各项交互转发给商店。
 */
@Composable
internal fun ColumnScope.ExtensionCatalogSection(
    catalogScope: ExtensionScope,
    icons: ExtensionStoreIcons,
    benefitPresentationResolver: ExtensionBenefitPresentationResolver,
    productBenefitClickGate: ExtensionProductBenefitClickGate,
    directAgentResolved: Boolean,
    directAgentBindings: Map<String, Boolean>,
    isPersonalSpace: Boolean,
    cloudPhoneLookup: CloudPhoneLookupUiState,
    cloudPhonePluginStatus: CloudPhonePluginStatus,
    bottomNavigationContentInset: Dp,
    store: ExtensionStore,
    trackingFromPositionOverride: String?,
    state: State<ExtensionStoreState>,
    currentTrackingReporter: State<ExtensionStoreTrackingReporter>,
    onOpenExtensionDetail: ((ExtensionSummary, ExtensionCapability, ExtensionScope, String) -> Unit)?,
    onOpenProductBenefitUpgrade: (UpgradeDialogRequest) -> Unit,
    currentShowFeedback: State<(Boolean, String) -> Unit>,
    connectionUi: ExtensionConnectionUiState,
    coroutineScope: CoroutineScope,
    repository: ExtensionRepository,
    renderExtensionImage: @Composable @UiComposable (
        avatarUrl: String?,
        modifier: Modifier,
        fallbackIcon: @Composable @UiComposable () -> Unit
    ) -> Unit,
    surfaceUi: ExtensionSurfaceUiState,
    cloudPhoneOperationUi: CloudPhoneOperationUiState,
) {
    // The catalog is read once per composition. Each of the casts below yields null unless the
    // catalog is that exact variant.
    val catalog = state.value.catalog
    val loadedCatalog = catalog as? ExtensionCatalogState.Loaded
    val categorizedCatalog = catalog as? ExtensionCatalogState.Categorized
    // True only while searching with an empty or whitespace-only query. For example, searching
    // with query "  " gives true, and searching with "pdf" gives false.
    val searchingWithBlankQuery = state.value.searching && state.value.query.isBlank()
    val loading = catalog is ExtensionCatalogState.Loading
    // 市集插件页在非搜索状态下浏览
    val pluginMarketBrowsing = state.value.capability == ExtensionCapability.Plugin &&
        catalogScope == ExtensionScope.Market &&
        !state.value.searching
    val searching = state.value.searching
    val query = state.value.query
    // This is null for every catalog state except Error.
    val errorMessage = (catalog as? ExtensionCatalogState.Error)?.message
    val capability = state.value.capability
    // A non-null mutationKey from the store takes precedence. The benefit gate's checkingItemId is
    // used only when mutationKey is null.
    val mutatingItemId = state.value.mutationKey ?: productBenefitClickGate.checkingItemId
    val hasCloudPhoneDevice = cloudPhoneLookup.hasDevice

    val onRetry: () -> Unit = { store.dispatch(ExtensionStoreIntent.Retry) }
    val onLoadMore: () -> Unit = { store.dispatch(ExtensionStoreIntent.LoadMore) }
    val onPluginCategoryVisible: (String) -> Unit = {
        store.dispatch(ExtensionStoreIntent.PluginCategoryVisible(it))
    }
    val onRetryPluginCategory: (String) -> Unit = {
        store.dispatch(ExtensionStoreIntent.RetryPluginCategory(it))
    }
    val onLoadMorePluginCategory: (String) -> Unit = {
        store.dispatch(ExtensionStoreIntent.LoadMorePluginCategory(it))
    }
    // An explicit trackingFromPositionOverride wins over the position derived from the scope.
    // Reporting is wrapped in runCatching, so a failing reporter cannot stop the navigation below.
    val onItemClick: (ExtensionSummary) -> Unit = { item ->
        val fromPosition = trackingFromPositionOverride ?: state.value.scope.extensionStoreFromPosition()
        runCatching {
            currentTrackingReporter.value.report(
                ExtensionStoreTrackingEvent(
                    "click",
                    "skill_card",
                    item.name,
                    state.value.capability,
                    item.extensionTrackingId(),
                    fromPosition,
                )
            )
        }
        val detailScope = extensionCardDetailRouteScope(state.value.capability, catalogScope, item)
        if (onOpenExtensionDetail != null && detailScope != null) {
            onOpenExtensionDetail(item, state.value.capability, detailScope, fromPosition)
        } else {
            store.dispatch(ExtensionStoreIntent.OpenItem(item))
        }
    }
    // Computes the same from-position as the click handler and reports a "show" event. Any
    // exception from the reporter is swallowed.
    val onItemShown: (ExtensionSummary) -> Unit = { item ->
        val fromPosition = trackingFromPositionOverride ?: state.value.scope.extensionStoreFromPosition()
        runCatching {
            currentTrackingReporter.value.report(
                ExtensionStoreTrackingEvent(
                    "show",
                    "skill_card",
                    item.name,
                    state.value.capability,
                    item.extensionTrackingId(),
                    fromPosition,
                )
            )
        }
    }
    // The branch order matters. The desktop-connection check comes first, so a cloud-phone item
    // that needs a desktop connection shows the desktop alert instead. In personal space,
    // cloud-phone items only show an alert and skip the benefit check.
    val onItemQuickAdd: (ExtensionSummary) -> Unit = { item ->
        if (item.requiresDesktopConnection()) {
            surfaceUi.desktopConnectionAlertItem = item
        } else if (item.isCloudPhone && isPersonalSpace) {
            surfaceUi.cloudPhoneAlertVisible = true
        } else if (item.isCloudPhone) {
            runWithProductBenefit(
                productBenefitClickGate,
                state,
                onOpenProductBenefitUpgrade,
                currentShowFeedback,
                item,
            ) {
                // This runs only if runWithProductBenefit invokes the block. It records the item
                // as pending and resets hasDevice to null.
                cloudPhoneOperationUi.pendingQuickAdd = item
                cloudPhoneLookup.hasDevice = null
            }
        } else if (item.authorizationRequired) {
            // 优先使用必需的连接器，否则取第一个
            val connector = item.connectors.firstOrNull { it.required } ?: item.connectors.firstOrNull()
            // An item that requires authorization but has an empty connector list reaches the
            // feedback branch instead of starting a connection.
            if (connector != null) {
                beginConnection(
                    connectionUi,
                    coroutineScope,
                    state,
                    currentShowFeedback,
                    repository,
                    productBenefitClickGate,
                    onOpenProductBenefitUpgrade,
                    item,
                    connector,
                )
            } else {
                currentShowFeedback.value(true, "连接器信息缺失")
            }
        } else {
            runWithProductBenefit(
                productBenefitClickGate,
                state,
                onOpenProductBenefitUpgrade,
                currentShowFeedback,
                item,
            ) {
                // Ordinary items are quick-added with false as the second argument, unlike the
                // market handler below, which passes true.
                store.dispatch(ExtensionStoreIntent.QuickAdd(item, false))
            }
        }
    }
    val onItemOpenMore: (ExtensionSummary) -> Unit = {
        store.dispatch(ExtensionStoreIntent.OpenMore(it))
    }
    // The market variant checks only for a desktop connection. It skips the cloud-phone,
    // authorization and product-benefit branches, and passes whether the section scope is Mine.
    val onItemQuickAddMarket: (ExtensionSummary) -> Unit = { item ->
        if (item.requiresDesktopConnection()) {
            surfaceUi.desktopConnectionAlertItem = item
        } else {
            store.dispatch(ExtensionStoreIntent.QuickAdd(item, true, catalogScope == ExtensionScope.Mine))
        }
    }

    // Arguments are positional, and the second one is the literal true. Reordering any value here
    // would silently bind it to a different parameter of matching type.
    ExtensionCatalogContent(
        loading,
        true,
        pluginMarketBrowsing,
        searchingWithBlankQuery,
        searching,
        query,
        errorMessage,
        loadedCatalog,
        categorizedCatalog,
        capability,
        catalogScope,
        icons,
        benefitPresentationResolver,
        mutatingItemId,
        directAgentResolved,
        directAgentBindings,
        isPersonalSpace,
        hasCloudPhoneDevice,
        cloudPhonePluginStatus,
        bottomNavigationContentInset,
        onRetry,
        onLoadMore,
        onPluginCategoryVisible,
        onRetryPluginCategory,
        onLoadMorePluginCategory,
        onItemClick,
        onItemShown,
        onItemQuickAdd,
        onItemOpenMore,
        onItemQuickAddMarket,
        renderExtensionImage,
    )
}
