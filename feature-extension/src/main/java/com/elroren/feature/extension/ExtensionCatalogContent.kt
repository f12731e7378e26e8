/*
 * Chooses what the extension store catalog shows from its loading, error and data inputs. For a
 * flat loaded page, it also builds a lazy list that reports item impressions. The when block takes
 * the first matching branch, so a blank search hides even the loading or error states, and loading
 * hides an error. Plugin market browsing with a categorized catalog is handed to the category
 * content. Otherwise the loaded page's items are drawn through ExtensionCatalogItemContent,
 * followed by a load more item or a completion hint. Impressions are reported as the visible keys
 * change, each id once per capability, scope and query.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary

/**
 * The fixed number of placeholder rows shown while the catalog loads.
 */
private const val ExtensionCatalogSkeletonCount = 6

/** A placeholder card of the loading catalog; the index tells the placeholders apart. */
@Composable
internal fun LazyItemScope.ExtensionCatalogSkeletonItem(index: Int) {
    // The index goes into the tag so each of the six placeholders has a distinct tag in tests.
    PluginCategoryCardSkeleton(modifier = Modifier.testTag("extension-catalog-skeleton-$index"))
}

/**
 * The store catalog: skeletons while loading, the error with retry, the plugin market's categories
 * while browsing it, or the loaded page with load more and the complete hint.
 */
@Composable
internal fun ExtensionCatalogContent(
    loading: Boolean,
    showCompleteHint: Boolean,
    pluginMarketBrowsing: Boolean,
    searchingWithBlankQuery: Boolean,
    searching: Boolean,
    query: String,
    errorMessage: String?,
    loadedCatalog: ExtensionCatalogState.Loaded?,
    categorizedCatalog: ExtensionCatalogState.Categorized?,
    capability: ExtensionCapability,
    catalogScope: ExtensionScope,
    icons: ExtensionStoreIcons,
    benefitPresentationResolver: ExtensionBenefitPresentationResolver,
    mutatingItemId: String?,
    directAgentResolved: Boolean,
    directAgentBindings: Map<String, Boolean>,
    isPersonalSpace: Boolean,
    hasCloudPhoneDevice: Boolean?,
    cloudPhonePluginStatus: CloudPhonePluginStatus,
    bottomNavigationContentInset: Dp,
    onRetry: () -> Unit,
    onLoadMore: () -> Unit,
    onPluginCategoryVisible: (String) -> Unit,
    onRetryPluginCategory: (String) -> Unit,
    onLoadMorePluginCategory: (String) -> Unit,
    onItemClick: (ExtensionSummary) -> Unit,
    onItemShown: (ExtensionSummary) -> Unit,
    onItemQuickAdd: (ExtensionSummary) -> Unit,
    onItemOpenMore: (ExtensionSummary) -> Unit,
    onItemQuickAddMarket: (ExtensionSummary) -> Unit,
    renderExtensionImage: ExtensionIconRenderer,
) {
    // Used only by the flat list below. The category content receives the raw inset instead.
    val bottomPadding = extensionCatalogBottomPadding(bottomNavigationContentInset)
    // Branches run in order: blank search, loading, error, categorized browsing, then the loaded
    // page. If none matches, nothing is drawn.
    when {
        // A search with nothing typed yet shows no results at all.
        searchingWithBlankQuery -> Box(modifier = Modifier.fillMaxSize())
        // Skeleton items take no keys, since they are replaced as soon as loading ends.
        loading -> LazyColumn(modifier = Modifier.fillMaxSize()) {
            items(ExtensionCatalogSkeletonCount) { ExtensionCatalogSkeletonItem(it) }
        }
        errorMessage != null -> ExtensionSurfaceError(errorMessage, onRetry)
        // This branch needs both the browsing flag and a categorized catalog; with only the flag
        // it falls through to the loaded page. Manage agents is routed to onItemOpenMore, the same
        // as open more.
        pluginMarketBrowsing && categorizedCatalog != null -> PluginCategoryCatalogContent(
            catalog = categorizedCatalog,
            scope = catalogScope,
            icons = icons,
            benefitPresentationResolver = benefitPresentationResolver,
            query = null,
            showDirectAgentBindings = directAgentResolved,
            directAgentBindings = directAgentBindings,
            isCloudPhoneEnabled = true,
            cloudPhoneQuickAddEnabled = null,
            cloudPhonePluginStatus = cloudPhonePluginStatus,
            bottomContentPadding = bottomNavigationContentInset,
            onCategoryVisible = onPluginCategoryVisible,
            onCategoryRetry = onRetryPluginCategory,
            onCategoryLoadMore = onLoadMorePluginCategory,
            onOpenItem = onItemClick,
            onItemShown = onItemShown,
            onQuickAdd = onItemQuickAddMarket,
            onOpenMore = onItemOpenMore,
            onManageAgents = onItemOpenMore,
            renderExtensionImage = renderExtensionImage,
        )
        // The page's items are read once, and both the list and the impression effect use this
        // same list.
        loadedCatalog != null -> {
            val items = loadedCatalog.page.items
            if (items.isEmpty()) {
                // The query is passed only while searching, so a plain empty catalog gets an empty
                // query. The return skips the list, its state and the effect entirely for an empty
                // page.
                ExtensionCatalogEmptyState(capability, catalogScope, if (searching) query else "", false, icons)
                return
            }
            val listState = rememberLazyListState()
            // The set survives recompositions and restarts empty when capability, scope or query
            // changes. For example, reloading a page under the same query keeps the already
            // reported ids, so they are not reported again.
            val reportedItemIds = remember(capability, catalogScope, query) { mutableSetOf<String>() }
            // The effect restarts when the items list changes, which rebuilds the id lookup.
            // Visible keys that are not Strings, such as the footer's, are skipped by mapNotNull.
            LaunchedEffect(listState, items) {
                snapshotFlow { listState.layoutInfo.visibleItemsInfo.mapNotNull { it.key as? String } }
                    .collect(ExtensionCatalogContentItemShownCollector(reportedItemIds, items.associateBy { it.id }, onItemShown))
            }
            // The image adapter ignores the scope and name arguments. It draws at 40dp with a plug
            // fallback for MCP and a puzzle fallback otherwise.
            val itemContent = ExtensionCatalogItemContent(
                items = items,
                hasCloudPhoneDevice = hasCloudPhoneDevice,
                capability = capability,
                scope = catalogScope,
                icons = icons,
                benefitPresentationResolver = benefitPresentationResolver,
                mutationKey = mutatingItemId,
                directAgentBindings = directAgentBindings,
                directAgentResolved = directAgentResolved,
                isPersonalSpace = isPersonalSpace,
                cloudPhonePluginStatus = cloudPhonePluginStatus,
                onOpenItem = onItemClick,
                onQuickAdd = onItemQuickAdd,
                onOpenMore = onItemOpenMore,
                onManageAgents = onItemOpenMore,
                renderExtensionImage = { url, _, _ ->
                    renderExtensionImage(url, Modifier.size(40.dp)) {
                        Icon(if (capability == ExtensionCapability.Mcp) icons.plug else icons.puzzle, contentDescription = null)
                    }
                },
            )
            // The bottom content padding lets the last rows scroll clear of the bottom navigation
            // inset.
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = bottomPadding),
            ) {
                // Keys are item ids, so ids must be unique within a page, because LazyColumn
                // rejects duplicate keys. These are also the keys the impression collector reads.
                items(items.size, key = { items[it].id }) { index -> itemContent(this, index) }
                when {
                    // Load more wins over the completion hint. The hint shows only when no more
                    // pages remain and showCompleteHint is true.
                    loadedCatalog.page.hasMore -> ExtensionCatalogContentLoadMoreItem(loadedCatalog, onLoadMore)
                    showCompleteHint -> ExtensionCatalogContentCompleteHintItem(capability)
                }
            }
        }
    }
}
