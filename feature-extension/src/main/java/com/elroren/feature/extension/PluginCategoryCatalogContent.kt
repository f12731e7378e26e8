/*
 * Renders a catalog of plugins that is grouped by category as one continuous lazy list. Each shown
 * section gets a header, followed by skeleton rows, an error row, or item rows with an optional
 * load-more row. The key builders at the end of the file supply the keys for both the list and
 * lazyKeyIndex, so a visible key can be mapped back to its category id and item. A snapshotFlow
 * effect watches the list layout and reports each category id and each extension id at most once
 * per scope. PluginCategoryCatalogSkeleton is a separate full-page placeholder that is drawn
 * before any section exists.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlin.math.max
import kotlin.math.min

/**
 * Number of placeholder boxes drawn by PluginCategoryCatalogSkeleton.
 */
private const val PLUGIN_CATEGORY_INITIAL_SKELETON_COUNT = 3

/**
 * Number of skeleton rows per NotRequested or Loading category. The list builder and lazyKeyIndex
 * both use this value, so the two always agree on skeleton keys, for example indices 0 and 1.
 */
private const val PLUGIN_CATEGORY_SKELETON_COUNT = 2

/**
 * Top padding for the header of the first category that is shown. Every later header uses
 * Spacing.s4 instead.
 */
internal val PLUGIN_CATEGORY_FIRST_TOP_PADDING = 7.5.dp

/**
 * Gap placed below each skeleton card as its bottom padding.
 */
internal val PLUGIN_CATEGORY_CARD_SPACING = 6.dp

/**
 * 渲染已按分类排序的插件商店列表。
 *
 * 调用方传入各分类的内存态，页面负责把分类头、条目行和分类加载更多组合成一个连续 Lazy 列表。
 */
@Composable
fun PluginCategoryCatalogContent(
    catalog: ExtensionCatalogState.Categorized,
    scope: ExtensionScope,
    icons: ExtensionStoreIcons,
    benefitPresentationResolver: ExtensionBenefitPresentationResolver? = null,
    query: String?,
    showDirectAgentBindings: Boolean,
    directAgentBindings: Map<String, Boolean>,
    isCloudPhoneEnabled: Boolean,
    cloudPhoneQuickAddEnabled: Boolean?,
    cloudPhonePluginStatus: CloudPhonePluginStatus? = null,
    bottomContentPadding: Dp,
    onCategoryVisible: (String) -> Unit,
    onCategoryRetry: (String) -> Unit,
    onCategoryLoadMore: (String) -> Unit,
    onOpenItem: (ExtensionSummary) -> Unit,
    onItemShown: (ExtensionSummary) -> Unit,
    onQuickAdd: (ExtensionSummary) -> Unit,
    onOpenMore: (ExtensionSummary) -> Unit,
    onManageAgents: (ExtensionSummary) -> Unit,
    renderExtensionImage: @Composable (
        imageUrl: String?,
        modifier: Modifier,
        placeholder: @Composable () -> Unit,
    ) -> Unit,
) {
    // A settled-empty catalog shows the plugin empty state with an empty query and loading off,
    // then returns before any list state is remembered.
    if (catalog.isSettledEmpty()) {
        ExtensionCatalogEmptyState(
            capability = ExtensionCapability.Plugin,
            scope = scope,
            query = "",
            isLoading = false,
            icons = icons,
        )
        return
    }
    val listState = rememberLazyListState()
    // The index is rebuilt only when sections change, and it becomes a new effect key, so the
    // visibility collector restarts with the new mapping.
    val lazyKeyIndex = remember(catalog.sections) {
        catalog.lazyKeyIndex()
    }
    // Both sets are keyed on scope. Switching scope starts them empty, so every category and item
    // can be reported again. Within one scope they survive recomposition, which keeps reports to
    // one per id.
    val reportedCategoryContentIds = remember(scope) { mutableSetOf<String>() }
    val reportedExtensionIds = remember(scope) { mutableSetOf<String>() }
    // The effect restarts whenever the list state, the key index or either set instance changes.
    LaunchedEffect(
        listState,
        lazyKeyIndex,
        reportedCategoryContentIds,
        reportedExtensionIds,
    ) {
        // snapshotFlow re-reads layoutInfo on every scroll or layout change. distinctUntilChanged
        // drops repeated lists of keys, so an identical frame causes no new pass over the keys.
        snapshotFlow {
            val layoutInfo = listState.layoutInfo
            // A row's visible size is its span clipped to the viewport. With the viewport at
            // 0..800, a 100px row at offset 760 shows min(860,800)-760=40px, which is at least 30
            // and so counts as visible. The same row at offset 780 shows only 20px and is dropped.
            // Keys that are not Strings are also dropped.
            layoutInfo.visibleItemsInfo.mapNotNull { info ->
                val visibleSize = min(info.offset + info.size, layoutInfo.viewportEndOffset) -
                    max(info.offset, layoutInfo.viewportStartOffset)
                // 条目至少 30% 处于可视区域内才算可见。
                (info.key as? String)?.takeIf {
                    // The size > 0 check keeps zero-height rows out; otherwise 0 >= 0 would pass
                    // the 30% test.
                    info.size > 0 && visibleSize > 0 && visibleSize >= info.size * 0.3f
                }
            }
        }
            .distinctUntilChanged()
            .collect { visibleKeys ->
                visibleKeys.forEach { key ->
                    lazyKeyIndex.categoryByKey[key]?.let { categoryId ->
                        if (reportedCategoryContentIds.add(categoryId)) {
                            // Every kind of row in a category maps to its id: header, skeleton,
                            // error, item and load-more. So the category is reported by whichever
                            // of its rows is seen first. Set.add returns false for a repeat, which
                            // suppresses a second call.
                            onCategoryVisible(categoryId)
                        }
                    }
                    // Only item keys resolve to an extension. The de-dup set holds extension.id,
                    // not the lazy key, so the same extension shown under two categories is
                    // reported once.
                    lazyKeyIndex.itemByKey[key]?.let { extension ->
                        if (reportedExtensionIds.add(extension.id)) {
                            onItemShown(extension)
                        }
                    }
                }
            }
    }
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(ExtensionTheme.pageBackground)
            .testTag("extension-store-list"),
        state = listState,
        contentPadding = PaddingValues(bottom = extensionCatalogBottomPadding(bottomContentPadding)),
    ) {
        // Becomes true only after a section emits its header. The first section that is not
        // skipped therefore gets PLUGIN_CATEGORY_FIRST_TOP_PADDING, even when earlier sections
        // were skipped.
        var hasVisibleCategory = false
        // A section is skipped when it is Loaded with no items, no further page and no append
        // error. Every other state renders a header plus its body.
        catalog.sections.forEach { section ->
            val content = section.content
            // 已完成且为空的分类直接跳过，不参与布局。
            if (
                !(content is ExtensionPluginCategoryContent.Loaded &&
                    content.page.items.isEmpty() &&
                    !content.page.hasMore &&
                    content.appendError == null)
            ) {
                val headerTopPadding = if (hasVisibleCategory) {
                    CozeTokens.Spacing.s4
                } else {
                    PLUGIN_CATEGORY_FIRST_TOP_PADDING
                }

                // The header key carries the category id and is also entered in lazyKeyIndex, so
                // seeing the header alone reports the category.
                item(key = pluginCategoryHeaderKey(section.category.id)) {
                    Text(
                        text = section.category.name,
                        color = ExtensionTheme.primaryText,
                        style = CozeTokens.Typography.cssPx(15, 22, CozeTokens.Weight.semibold),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = CozeTokens.Spacing.s3,
                                top = headerTopPadding,
                                end = CozeTokens.Spacing.s3,
                                bottom = CozeTokens.Spacing.app(10),
                            ),
                    )
                }

                // NotRequested and Loading share the same skeleton rows. A category not yet
                // requested therefore still shows a header and skeletons, and these can trigger
                // onCategoryVisible.
                when (content) {
                    ExtensionPluginCategoryContent.NotRequested,
                    ExtensionPluginCategoryContent.Loading -> items(
                        PLUGIN_CATEGORY_SKELETON_COUNT,
                        key = { skeletonIndex ->
                            pluginCategorySkeletonKey(
                                section.category.id,
                                index = skeletonIndex,
                            )
                        },
                    ) {
                        PluginCategoryCardSkeleton()
                    }

                    is ExtensionPluginCategoryContent.Error -> item(
                        key = pluginCategoryErrorKey(section.category.id),
                    ) {
                        // Retry is bound to this section's category id only, so the other
                        // categories are left as they are.
                        PluginCategoryLocalError(
                            message = content.message,
                            onRetry = { onCategoryRetry(section.category.id) },
                        )
                    }

                    is ExtensionPluginCategoryContent.Loaded -> {
                        // Item keys combine the category id and the extension id. The same
                        // extension can appear in two categories, but within one category the ids
                        // must be unique, because LazyColumn rejects duplicate keys.
                        val items = content.page.items
                        items(
                            items,
                            key = { extension ->
                                pluginCategoryItemKey(
                                    categoryId = section.category.id,
                                    itemId = extension.id,
                                )
                            },
                        ) { extension ->
                            PluginCategoryLazyExtensionRow(
                                extension = extension,
                                cloudPhoneQuickAddEnabled = cloudPhoneQuickAddEnabled,
                                searchQuery = query,
                                directAgentBindings = directAgentBindings,
                                showDirectAgentBindings = showDirectAgentBindings,
                                scope = scope,
                                icons = icons,
                                benefitPresentationResolver = benefitPresentationResolver,
                                onOpen = onOpenItem,
                                onQuickAdd = onQuickAdd,
                                onOpenMore = onOpenMore,
                                onManageAgents = onManageAgents,
                                extensionImage = renderExtensionImage,
                                isCloudPhoneEnabled = isCloudPhoneEnabled,
                                cloudPhonePluginStatus = cloudPhonePluginStatus,
                            )
                        }

                        // The row appears when another page exists or the last append failed. A
                        // failed append therefore still offers a retry even when hasMore is false.
                        if (content.page.hasMore || content.appendError != null) {
                            item(key = pluginCategoryLoadMoreKey(section.category.id)) {
                                PluginCategoryLoadMore(
                                    content = content,
                                    onLoadMore = { onCategoryLoadMore(section.category.id) },
                                )
                            }
                        }
                    }
                }

                hasVisibleCategory = true
            }
        }
    }
}

/**
 * 渲染分类条目的加载骨架卡片。
 */
@Composable
internal fun PluginCategoryCardSkeleton(
    modifier: Modifier = Modifier,
) {
    // The outer Box applies the side and bottom spacing, and the caller's modifier is chained
    // after this padding.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = CozeTokens.Spacing.s4)
            .padding(bottom = PLUGIN_CATEGORY_CARD_SPACING)
            .then(modifier),
    ) {
        // Fixed 137.dp card height. The loading rows keep this height until the real rows replace
        // them.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .height(137.dp),
            shape = RoundedCornerShape(16.dp),
            color = ExtensionTheme.card,
        ) {
            // Blocks go in order: icon, name bar, flexible gap, metric bar, arrow. Each has a null
            // contentDescription, so they carry no text for accessibility.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(PluginCategoryTokens.CategoryCardPadding),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                PluginSkeletonBlock(
                    modifier = Modifier.size(PluginCategoryTokens.CategoryIconSize),
                    color = ExtensionTheme.subtleSurface,
                    contentDescription = null,
                )
                PluginSkeletonBlock(
                    modifier = Modifier
                        .padding(start = PluginCategoryTokens.CategoryTextSpacing)
                        .fillMaxWidth(PluginCategoryTokens.CategoryNameWidthRatio)
                        .height(CozeTokens.Spacing.s5),
                    color = ExtensionTheme.subtleSurface,
                    contentDescription = null,
                )
                // The weighted spacer takes all free width, which pushes the metric and arrow
                // blocks to the end of the row.
                Spacer(Modifier.weight(1f))
                PluginSkeletonBlock(
                    modifier = Modifier
                        .padding(start = CozeTokens.Spacing.s2)
                        .width(PluginCategoryTokens.CategoryMetricWidth)
                        .height(CozeTokens.Spacing.app(14)),
                    color = ExtensionTheme.subtleSurface,
                    contentDescription = null,
                )
                PluginSkeletonBlock(
                    modifier = Modifier
                        .padding(start = CozeTokens.Spacing.s2)
                        .size(PluginCategoryTokens.CategoryArrowSize),
                    color = ExtensionTheme.subtleSurface,
                    contentDescription = null,
                )
            }
        }
    }
}

/**
 * 渲染单个分类的失败状态，并提供重试该分类的按钮。
 */
@Composable
internal fun PluginCategoryLocalError(
    message: String,
    onRetry: () -> Unit,
) {
    // Retry button centered under the failure message, with the same padding as the load-more row.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = CozeTokens.Spacing.s3,
                vertical = CozeTokens.Spacing.s2,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = message,
            color = ExtensionTheme.mutedText,
            style = CozeTokens.Typography.sm14,
        )
        // onRetry is passed in as is. Which category it retries is decided by the caller's lambda.
        CozeButton(
            modifier = Modifier.padding(top = CozeTokens.Spacing.s2),
            size = ButtonSize.Small,
            onClick = onRetry,
        ) {
            CozeButtonText("点击重试")
        }
    }
}

/**
 * 渲染分类底部的加载更多动作；加载中会禁用按钮。
 */
@Composable
internal fun PluginCategoryLoadMore(
    content: ExtensionPluginCategoryContent.Loaded,
    onLoadMore: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = CozeTokens.Spacing.s3,
                vertical = CozeTokens.Spacing.s2,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The error text is drawn only after a failed append. Otherwise the column holds just the
        // button.
        content.appendError?.let { message ->
            Text(
                text = message,
                color = ExtensionTheme.mutedText,
                style = CozeTokens.Typography.sm14,
            )
        }
        // The button gets no top gap when there is no error text above it, and an s2 gap when
        // there is.
        CozeButton(
            modifier = Modifier.padding(
                top = if (content.appendError == null) {
                    CozeTokens.Spacing.s0
                } else {
                    CozeTokens.Spacing.s2
                },
            ),
            size = ButtonSize.Small,
            loading = content.loadingMore,
            enabled = !content.loadingMore,
            onClick = onLoadMore,
        ) {
            // The label reads load more normally and reload after an append error.
            CozeButtonText(if (content.appendError == null) "加载更多" else "重新加载")
        }
    }
}

/**
 * 渲染分类数据到达前的整页加载骨架。
 */
@Composable
fun PluginCategoryCatalogSkeleton() {
    // This list has no remembered state and no visibility reporting. It draws three fixed 80-unit
    // rounded boxes and has its own test tag.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(ExtensionTheme.pageBackground)
            .testTag("extension-store-loading"),
        contentPadding = PaddingValues(bottom = CozeTokens.Spacing.s4),
    ) {
        items(PLUGIN_CATEGORY_INITIAL_SKELETON_COUNT) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(CozeTokens.Spacing.s3)
                    .height(CozeTokens.Spacing.app(80))
                    .background(
                        color = ExtensionTheme.subtleSurface,
                        shape = RoundedCornerShape(CozeTokens.Radius.radiusLg),
                    ),
            )
        }
    }
}

/**
 * 建立 Lazy 列表 key 到分类 id 与条目的索引，用于可见性上报。
 */
private fun ExtensionCatalogState.Categorized.lazyKeyIndex(): PluginCategoryLazyKeyIndex {
    // Mirrors the list builder key for key, using the same key functions and
    // PLUGIN_CATEGORY_SKELETON_COUNT. A key missing here would never report visibility.
    val categoryIdsByKey = mutableMapOf<String, String>()
    val itemsByKey = mutableMapOf<String, ExtensionSummary>()
    for (section in sections) {
        val categoryId = section.category.id
        // A header key is recorded for every section, including the settled-empty ones the list
        // skips. Those keys are simply never seen.
        categoryIdsByKey[pluginCategoryHeaderKey(categoryId)] = categoryId
        when (val content = section.content) {
            // NotRequested and Loading register skeleton keys 0 up to
            // PLUGIN_CATEGORY_SKELETON_COUNT - 1, matching the rows that are drawn.
            ExtensionPluginCategoryContent.NotRequested,
            ExtensionPluginCategoryContent.Loading -> repeat(PLUGIN_CATEGORY_SKELETON_COUNT) { index ->
                categoryIdsByKey[pluginCategorySkeletonKey(categoryId, index)] = categoryId
            }

            is ExtensionPluginCategoryContent.Error -> {
                // An errored category has a single error row, so only one key maps to it.
                categoryIdsByKey[pluginCategoryErrorKey(categoryId)] = categoryId
            }

            is ExtensionPluginCategoryContent.Loaded -> {
                // Each item key goes into both maps. A later duplicate key overwrites the earlier
                // entry.
                for (extension in content.page.items) {
                    val key = pluginCategoryItemKey(categoryId, extension.id)
                    categoryIdsByKey[key] = categoryId
                    itemsByKey[key] = extension
                }
                // Uses the same condition as the list's load-more row, so the key exists exactly
                // when that row does.
                if (content.page.hasMore || content.appendError != null) {
                    categoryIdsByKey[pluginCategoryLoadMoreKey(categoryId)] = categoryId
                }
            }
        }
    }
    // Both maps are captured in the returned index and read only by the visibility collector.
    return PluginCategoryLazyKeyIndex(categoryIdsByKey, itemsByKey)
}

/**
 * All keys share the form "plugin-category:<categoryId>:<kind>". For example, category "a" with
 * item "x" gives "plugin-category:a:item:x", so different row kinds in one category never share a
 * key.
 */
private fun pluginCategoryHeaderKey(categoryId: String): String =
    "plugin-category:$categoryId:header"

/**
 * The index suffix separates the skeleton rows of a single category.
 */
private fun pluginCategorySkeletonKey(categoryId: String, index: Int): String =
    "plugin-category:$categoryId:skeleton:$index"

private fun pluginCategoryErrorKey(categoryId: String): String =
    "plugin-category:$categoryId:error"

/**
 * Including the category id lets one extension appear under several categories without a key
 * clash.
 */
private fun pluginCategoryItemKey(categoryId: String, itemId: String): String =
    "plugin-category:$categoryId:item:$itemId"

private fun pluginCategoryLoadMoreKey(categoryId: String): String =
    "plugin-category:$categoryId:load-more"
