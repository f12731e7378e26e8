/*
 * Builds the Compose screens of the skill selection panel: the detail page, main header, my-skills
 * list, search results, search header and paging footer. It also holds the non-UI helpers those
 * screens call to load, install, enable, delete and rate skills. Most helpers take the panel's
 * state as MutableState holders and write results back into them, so one action updates every list
 * that may show the same skill: page data, store, enterprise and dataset paging, my skills, search
 * results and the open detail entry. Store and enterprise search each keep their own paging,
 * loading, error and request-generation state, chosen by SkillSearchScope, while the Mine scope
 * reads as empty and ignores writes. Long-running work runs on a CoroutineScope supplied by the
 * caller, with a busy marker set before launch and cleared afterwards.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.domain.skill.SkillDetail
import com.elroren.ui.components.button.ButtonShape
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.components.foundation.cozeClickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import com.elroren.domain.conversation.Conversation
import com.elroren.domain.skill.SkillSource
import com.elroren.domain.skill.SkillSourceOption
import com.elroren.domain.skill.SkillSummary
import com.elroren.domain.skill.SkillSearchScope
import com.elroren.ui.icons.CozeIcons
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import com.elroren.domain.skill.SkillRepository
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import androidx.compose.runtime.State
import com.elroren.domain.skill.SkillPageData
import com.elroren.domain.skill.SkillTechnicalReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineStart
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.ui.graphics.vector.ImageVector
import com.elroren.domain.skill.SkillSearchPage

/**
 * Full-screen detail page for one selection entry. A fixed 56 dp top bar holds the back button and
 * the title. Below it is a SkillPageColumn body whose content depends on the loading, error and
 * detail parameters, checked in that order. The install footer exists only after a detail has
 * loaded. While installing is true, the footer button is disabled and shows a spinner.
 * renderSkillImage is forwarded to the content composables through wrapping lambdas with the same
 * three arguments.
 */
@Composable
internal fun SkillSelectionDetailPage(
    icons: SkillIcons,
    renderSkillImage: @Composable (String?, Modifier, @Composable () -> Unit) -> Unit,
    markdownRenderer: CozeMarkdownRenderer?,
    entry: SkillSelectionDetailEntry,
    detail: SkillDetail?,
    loading: Boolean,
    errorText: String?,
    userRating: Int?,
    ratingSubmitting: Boolean,
    installing: Boolean,
    onBack: () -> Unit,
    onRate: (Int) -> Unit,
    onRatingShown: () -> Unit,
    onOpenTaskUrl: (String) -> Unit,
    onAction: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(CozeTheme.colorScheme.bg1)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = CozeTokens.Spacing.s4)
        ) {
            CozeButton(
                modifier = Modifier.align(Alignment.CenterStart),
                variant = ButtonVariant.Secondary,
                size = ButtonSize.Small,
                shape = CircleShape,
                leadingIcon = { Icon(icons.chevronLeft, "返回", modifier = Modifier.size(20.dp)) },
                onClick = onBack
            ) {}
            Text(
                text = "技能详情",
                style = CozeTokens.Typography.lg18.copy(fontWeight = FontWeight.Medium),
                color = CozeTheme.colorScheme.text1,
                modifier = Modifier.align(Alignment.Center)
            )
        }
        // The footer is null while loading or when there is no detail, so the install button
        // appears only when a loaded detail is on screen.
        SkillPageColumn(
            footer = if (loading || detail == null) {
                null
            } else {
                {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(CozeTheme.colorScheme.bg1)
                            .navigationBarsPadding()
                            .padding(
                                horizontal = CozeTokens.Spacing.s4,
                                vertical = CozeTokens.Spacing.s2
                            )
                    ) {
                        CozeButton(
                            modifier = Modifier.fillMaxWidth(),
                            size = ButtonSize.Large,
                            enabled = !installing,
                            onClick = onAction,
                            content = {
                                SkillSelectionDetailInstallLabel(installing, entry)
                            }
                        )
                    }
                }
            }
        ) {
            // Order matters here. Loading wins over a stale errorText, and errorText wins over a
            // missing detail, so a failed load shows its message instead of the generic not-found
            // text. Skill packages get their own content, which takes no rating or tracking
            // callbacks.
            when {
                loading -> SkillDetailSkeleton()
                errorText != null -> SkillEmptyState(icons.circleAlert, "加载失败", errorText)
                detail == null -> SkillEmptyState(icons.circleAlert, "暂无详情", "未找到该技能")
                detail.isSkillPackage -> SkillPackageDetailContent(
                    icons = icons,
                    renderSkillImage = { url, modifier, fallback -> renderSkillImage(url, modifier, fallback) },
                    detail = detail,
                    renderer = markdownRenderer
                )
                // The header shows no member benefit here, and rating is closed while a score is
                // being submitted.
                else -> SkillDetailContent(
                    icons = icons,
                    renderSkillImage = { url, modifier, fallback -> renderSkillImage(url, modifier, fallback) },
                    detail = detail,
                    headerEnabled = false,
                    memberBenefit = null,
                    selectedRating = userRating,
                    ratingEnabled = !ratingSubmitting,
                    onRate = onRate,
                    onMemberBenefitClick = null,
                    onOpenTaskUrl = onOpenTaskUrl,
                    markdownRenderer = markdownRenderer,
                    onRatingAction = onRatingShown
                )
            }
        }
    }
}

/**
 * Footer button label. While installing it shows a 16 dp white spinner next to the in-progress
 * text. Otherwise it shows the install text, whose noun depends on whether entry.skill is a skill
 * package.
 */
@Composable
private fun SkillSelectionDetailInstallLabel(installing: Boolean, entry: SkillSelectionDetailEntry) {
    // Selection entries carry skills and skill packages only.
    val assetLabel = if (entry.skill.isSkillPackage) "技能包" else "技能"
    Row(
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (installing) {
            CircularProgressIndicator(modifier = Modifier.size(16.dp), color = Color.White, strokeWidth = 2.dp)
        }
        Text(
            text = if (installing) "安装中…" else "安装该$assetLabel",
            color = Color.White
        )
    }
}

// Main header of the skill selection panel: cancel label, title and the search and create icon buttons.
@Composable
internal fun SkillSelectionMainHeader(
    icons: SkillIcons,
    title: String,
    showCreate: Boolean,
    onCancel: () -> Unit,
    onSearch: () -> Unit,
    onCreate: () -> Unit,
) {
    // Cancel, title and actions are overlaid in one 48 dp Box, aligned to the start, center and
    // end. This keeps the title centered in the bar however many action buttons are shown.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(horizontal = CozeTokens.Spacing.s4),
        contentAlignment = Alignment.TopStart,
    ) {
        Text(
            text = "取消",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .cozeClickable(onClick = onCancel)
                .padding(vertical = CozeTokens.Spacing.s2),
            color = CozeTheme.colorScheme.text1,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
        )
        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            color = CozeTheme.colorScheme.text1,
            style = CozeTokens.Typography.lg18.copy(fontWeight = FontWeight.Medium),
        )
        Row(
            modifier = Modifier.align(Alignment.CenterEnd),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
            verticalAlignment = Alignment.Top,
        ) {
            SkillSelectionIconButton(icons.search, "搜索", onSearch)
            // The search button is always shown; the create button appears only when showCreate is
            // true.
            if (showCreate) {
                SkillSelectionIconButton(icons.wandSparkles, "创建技能", onCreate)
            }
        }
    }
}

// Lays out the mine-skill content: the filter bar, the skill list with its states,
// and the filter overlay.
@Composable
internal fun SkillSelectionMineContent(
    icons: SkillIcons,
    contentSlot: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    conversations: List<Conversation>,
    sourceOptions: List<SkillSourceOption>,
    selectedAgentId: String?,
    source: SkillSource?,
    menu: MineSkillFilterMenu?,
    hasMoreAgents: Boolean,
    loadingMoreAgents: Boolean,
    isLoading: Boolean,
    errorMessage: String?,
    paging: MySkillPagingState,
    agentId: String,
    installedSkillIds: Set<String>,
    onMenuChange: (MineSkillFilterMenu?) -> Unit,
    onConversationSelected: (Conversation) -> Unit,
    onSourceSelected: (SkillSource?) -> Unit,
    onLoadMoreAgents: () -> Unit,
    onLoadMore: () -> Unit,
    onPrimaryAction: (SkillSummary) -> Unit,
    onItemClick: (SkillSummary) -> Unit,
    onSummaryDetails: (SkillSummary) -> Unit = {}
) {
    // Window positions are kept as state so the overlay recomposes with real values once layout
    // has run. Both stay 0f until the first positioning callback fires.
    var contentTopPx by remember { mutableStateOf(0f) }
    // Updated from MineSkillFilters' onMenuWindowTopChange callback with a window-space y value.
    var filterAnchorBottomPx by remember { mutableStateOf(0f) }
    // Records this container's window top on every layout. The overlay below subtracts it to turn
    // the filter anchor's window y into an offset inside this Box.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(CozeTheme.colorScheme.bg2)
            .onGloballyPositioned { contentTopPx = it.positionInWindow().y },
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // MineSkillFilters reports its menu anchor y in window coordinates through
            // onMenuWindowTopChange. That value is kept in filterAnchorBottomPx and later offset
            // against contentTopPx.
            MineSkillFilters(
                agents = conversations,
                sourceOptions = sourceOptions,
                selectedAgentId = selectedAgentId,
                selectedSource = source,
                openMenu = menu,
                onOpenMenuChange = onMenuChange,
                onMenuWindowTopChange = { filterAnchorBottomPx = it },
                modifier = Modifier.padding(
                    start = CozeTokens.Spacing.s4,
                    top = CozeTokens.Spacing.s2,
                    end = CozeTokens.Spacing.s4,
                    bottom = CozeTokens.Spacing.s3
                )
            )
            // The weight(1f) gives this Box all the height left under the filter bar. The list and
            // state views inside it fill that space.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // A loading flag hides any existing items or errors. An error also hides items.
                // The empty state shows only when neither applies and paging has no items.
                when {
                    isLoading -> SkillSearchSkeleton(Modifier.fillMaxSize())
                    errorMessage != null -> SkillSelectionState(
                        icon = icons.circleAlert,
                        title = "加载失败",
                        subtitle = errorMessage
                    )
                    paging.items.isEmpty() -> SkillSelectionState(
                        icon = icons.wandSparkles,
                        title = "暂无技能",
                        subtitle = "我的技能会展示在这里"
                    )
                    else -> Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .navigationBarsPadding()
                            .verticalScroll(rememberScrollState())
                            .padding(horizontal = CozeTokens.Spacing.s4),
                        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Items are laid out in a scrolling Column rather than a lazy list, so
                        // every loaded item is composed at once. Paging grows this list only
                        // through the load-more button below.
                        paging.items.forEach { skill ->
                            val installed = skill.isInstalledForAgent(agentId, installedSkillIds)
                            // The source tag prefers the label from sourceOptions for the same
                            // source and falls back to the source's own label. It is null when the
                            // skill has no source and no option matches.
                            val option = sourceOptions.firstOrNull { it.source == skill.source }
                            val sourceLabel = option?.label ?: skill.source?.label
                            // Expired wins over installed. An expired skill shows renew even when
                            // it is installed for this agent, an installed skill shows use, and
                            // any other skill shows add.
                            val action = when {
                                skill.expired -> SkillPrimaryAction(SkillPrimaryActionKind.Renew, "续费")
                                installed -> SkillPrimaryAction(SkillPrimaryActionKind.Use, "使用")
                                else -> SkillPrimaryAction(SkillPrimaryActionKind.Add, "添加")
                            }
                            // Callbacks are remembered per skill and handler, so the card gets the
                            // same lambda instances across recompositions until either key
                            // changes.
                            val onClickPrimary = remember(skill, onPrimaryAction) { { onPrimaryAction(skill) } }
                            val onClickItem = remember(skill, onItemClick) { { onItemClick(skill) } }
                            // The manage-agents action of the card is a no-op in this list.
                            val onClickSecondary = remember { {} }
                            val onClickDetails = remember(skill, onSummaryDetails) { { onSummaryDetails(skill) } }
                            MyAccountSkillCard(
                                icons = icons,
                                renderSkillImage = contentSlot,
                                skill = skill,
                                sourceTag = sourceLabel,
                                action = action,
                                onClick = onClickItem,
                                onAction = onClickPrimary,
                                onManageAgents = onClickSecondary,
                                onMore = onClickDetails
                            )
                        }
                        // The button appears only while paging reports more items. It is disabled
                        // and relabelled while a page is loading, so a second tap cannot queue
                        // another load meanwhile.
                        if (paging.hasMore) {
                            CozeButton(
                                modifier = Modifier.align(Alignment.CenterHorizontally),
                                variant = ButtonVariant.Ghost,
                                size = ButtonSize.Small,
                                enabled = !paging.loadingMore,
                                onClick = onLoadMore
                            ) {
                                Text(if (paging.loadingMore) "加载中" else "加载更多")
                            }
                        }
                    }
                }
            }
        }
        if (menu != null) {
            // The menu opens below the filter anchor, measured from this content's top edge: an
            // anchor bottom at 640 px in the window with the content top at 120 px places the menu
            // 520 px down. Before the first layout pass both values are 0, so the offset is 0.
            val menuAnchorTopPx = filterAnchorBottomPx - contentTopPx
            // onDismiss closes the menu by passing null to onMenuChange. That lambda is remembered
            // against onMenuChange, so the overlay sees a stable callback.
            MineSkillFilterOverlay(
                icons = icons,
                renderSkillImage = contentSlot,
                agents = conversations,
                sourceOptions = sourceOptions,
                selectedAgentId = selectedAgentId,
                selectedSource = source,
                visibleMenu = menu,
                menuWindowTop = menuAnchorTopPx,
                hasMoreAgents = hasMoreAgents,
                loadingMoreAgents = loadingMoreAgents,
                onDismiss = remember(onMenuChange) { { onMenuChange(null) } },
                onSelectAgent = onConversationSelected,
                onSelectSource = onSourceSelected,
                onLoadMoreAgents = onLoadMoreAgents
            )
        }
    }
}

// Search-results area of the skill selection panel: the prompt, loading and error states,
// and the scrollable list of matching skills.
@Composable
fun SkillSelectionSearchContent(
    icons: SkillIcons,
    itemWrapper: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    query: String,
    scope: SkillSearchScope,
    loading: Boolean,
    error: String?,
    results: List<SkillSummary>,
    onSkillImpression: (Int, SkillSummary) -> Unit = { _, _ -> },
    onSelect: (SkillSummary) -> Unit,
    onDetail: (SkillSummary) -> Unit,
) {
    // The trimmed query drives the blank check, the no-results text and the highlight. A query of
    // only spaces counts as blank, and " pdf " highlights "pdf".
    val keyword = query.trim()
    // State order: a blank keyword shows the scope-specific prompt even while a search is loading.
    // After that come loading, error and no results, and finally the result list.
    when {
        keyword.isBlank() -> SkillSelectionCenteredState(
            icon = CozeIcons.search,
            title = if (scope == SkillSearchScope.Mine) "搜索我的技能" else "搜索商店技能",
        )
        loading -> Box(
            modifier = Modifier.fillMaxSize().background(CozeTheme.colorScheme.bg2).navigationBarsPadding(),
            contentAlignment = Alignment.TopStart,
        ) {
            SkillSearchSkeleton(Modifier.fillMaxSize())
        }
        error != null -> SkillSelectionState(icons.circleAlert, "加载失败", error)
        // The no-results text embeds the trimmed keyword inside quotation marks.
        results.isEmpty() -> SkillSelectionCenteredState(CozeIcons.folderOpen, "没有搜索到跟“$keyword”相关的技能")
        else -> Column(
            modifier = Modifier
                .fillMaxSize()
                .background(CozeTheme.colorScheme.bg2)
                .navigationBarsPadding()
                .verticalScroll(rememberScrollState())
                .padding(vertical = CozeTokens.Spacing.s3),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The index passed to onSkillImpression is the position in results. Mine results are
            // shown as the account's own skills.
            val shown = if (scope == SkillSearchScope.Mine) results.asMineSearchResults() else results
            // In Mine scope every row uses the fixed use action and is marked as mine. Other
            // scopes ask editorChoiceActionText for the action text. Tapping a row opens its
            // detail, while the trailing action selects the skill.
            shown.forEachIndexed { index, skill ->
                SkillSearchResultRow(
                    icons,
                    itemWrapper,
                    skill = skill,
                    isMine = scope == SkillSearchScope.Mine,
                    inMineScope = scope == SkillSearchScope.Mine,
                    trailingActionText = if (scope == SkillSearchScope.Mine) "使用" else editorChoiceActionText(skill),
                    highlightText = keyword,
                    onClick = { onDetail(skill) },
                    onAction = { onSelect(skill) },
                    onImpression = { onSkillImpression(index, skill) },
                )
            }
        }
    }
}

/* ------------------------------------------------------------------ */
/*  搜索头部 + 分页尾部                                                  */
/* ------------------------------------------------------------------ */

/**
 * 搜索页头部：返回按钮 + 标题"技能" + 搜索栏。
 */
@Composable
fun SkillSelectionSearchHeader(
    icons: SkillIcons,
    query: String,
    scope: SkillSearchScope,
    onQueryChange: (String) -> Unit,
    onScopeChange: (SkillSearchScope) -> Unit,
    focusRequester: FocusRequester,
    onFocusChange: (Boolean) -> Unit,
    onBack: () -> Unit,
) {
    // Stacks a 70 dp title bar over the search input. The input offers only the Store and Mine
    // scopes, so the Enterprise scope cannot be picked from this header.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(CozeTheme.colorScheme.bg2)
            .padding(bottom = CozeTokens.Spacing.s3),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(70.dp)
                .padding(horizontal = CozeTokens.Spacing.s4),
            contentAlignment = Alignment.TopStart,
        ) {
            CozeButton(
                modifier = Modifier.align(Alignment.CenterStart),
                variant = ButtonVariant.Secondary,
                size = ButtonSize.Small,
                shape = CircleShape,
                onClick = onBack,
            ) {
                Icon(
                    icons.chevronLeft,
                    contentDescription = "返回",
                    modifier = Modifier.size(20.dp),
                )
            }
            Text(
                text = "技能",
                modifier = Modifier.align(Alignment.Center),
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.lg18.copy(
                    fontWeight = FontWeight.Medium,
                ),
            )
        }
        SkillSearchInput(
            value = query,
            onValueChange = onQueryChange,
            placeholder = "搜索技能",
            scope = scope,
            onScopeChange = onScopeChange,
            availableScopes = listOf(SkillSearchScope.Store, SkillSearchScope.Mine),
            icons = icons,
            focusRequester = focusRequester,
            onInputFocusChanged = onFocusChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.s4),
        )
    }
}

/**
 * 分页加载指示器（底部）：加载中 / 加载失败+重试 / 加载完毕。
 */
@Composable
fun SkillSelectionPaginationFooter(
    state: SkillSearchPagingState,
    onRetry: () -> Unit,
) {
    // Only one message shows at a time: loading beats an error, and an error beats the finished
    // text. When more pages remain and nothing is loading or failed, the 48 dp box stays empty.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
        contentAlignment = Alignment.Center,
    ) {
        when {
            state.loadingMore -> {
                Text(
                    text = "加载中...",
                    color = CozeTheme.colorScheme.text3,
                    style = CozeTokens.Typography.sm14,
                )
            }
            state.loadMoreError != null -> {
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = state.loadMoreError,
                        color = CozeTheme.colorScheme.text3,
                        style = CozeTokens.Typography.sm14,
                    )
                    // Retry only calls onRetry. This footer does not clear loadMoreError itself,
                    // so the message stays until the state passed in changes.
                    Text(
                        text = "重试",
                        modifier = Modifier
                            .padding(start = CozeTokens.Spacing.s2)
                            .cozeClickable { onRetry() },
                        color = CozeTheme.colorScheme.text1,
                        style = CozeTokens.Typography.sm14.copy(
                            fontWeight = FontWeight.Medium,
                        ),
                    )
                }
            }
            !state.hasMore -> {
                Text(
                    text = "技能已加载完毕",
                    color = CozeTheme.colorScheme.text3,
                    style = CozeTokens.Typography.sm14,
                )
            }
        }
    }
}

/**
 * Adds one row per paged skill, keyed by skill id, then a trailing footer item with a fixed key.
 * LazyList keys must be unique, so state.items must not repeat an id. The row action removes an
 * installed skill and adds any other. Tapping the row and selecting it both call onSelect.
 */
private fun LazyListScope.groupedSkillItems(
    state: SkillSearchPagingState,
    isSelectionFull: Boolean,
    skillIcons: SkillIcons,
    extraContent: @Composable BoxScope.(SkillSummary, Modifier) -> Unit,
    onSelect: (SkillSummary) -> Unit,
    onAdd: (SkillSummary) -> Unit,
    onRemove: (SkillSummary) -> Unit,
    onLoadMore: () -> Unit,
) {
    val items = state.items
    itemsIndexed(items, key = { _, skill -> skill.id }) { index, skill ->
        SkillSelectionItem(
            skill = skill,
            icons = skillIcons,
            onClick = { onSelect(skill) },
            onSelect = { onSelect(skill) },
            onAction = { if (skill.installed) onRemove(skill) else onAdd(skill) },
        )
    }
    item(key = "grouped_pagination") {
        SkillSelectionPaginationFooter(state = state, onRetry = onLoadMore)
    }
}

/**
 * Same rows as groupedSkillItems. Its footer key differs from the grouped footer key, and the
 * footer retry also calls onLoadMore.
 */
private fun LazyListScope.datasetSkillItems(
    state: SkillSearchPagingState,
    skillIcons: SkillIcons,
    extraContent: @Composable BoxScope.(SkillSummary, Modifier) -> Unit,
    onSelect: (SkillSummary) -> Unit,
    onAdd: (SkillSummary) -> Unit,
    onRemove: (SkillSummary) -> Unit,
    onLoadMore: () -> Unit,
) {
    val items = state.items
    itemsIndexed(items, key = { _, skill -> skill.id }) { index, skill ->
        SkillSelectionItem(
            skill = skill,
            icons = skillIcons,
            onClick = { onSelect(skill) },
            onSelect = { onSelect(skill) },
            onAction = { if (skill.installed) onRemove(skill) else onAdd(skill) },
        )
    }
    item(key = "dataset_pagination") {
        SkillSelectionPaginationFooter(state = state, onRetry = onLoadMore)
    }
}

/**
 * Reads the paging state for a scope. Mine has no stored state here and gets a new empty
 * SkillSearchPagingState on every call, so writes for Mine are never read back.
 */
internal fun agentScopedPaging(
    storePaging: MutableState<SkillSearchPagingState>,
    enterprisePaging: MutableState<SkillSearchPagingState>,
    scope: SkillSearchScope,
): SkillSearchPagingState {
    return when (scope) {
        SkillSearchScope.Store -> storePaging.value
        SkillSearchScope.Enterprise -> enterprisePaging.value
        SkillSearchScope.Mine -> SkillSearchPagingState()
    }
}

/**
 * Writes paging for Store or Enterprise. A write for Mine is dropped.
 */
internal fun setAgentScopedPaging(
    storePaging: MutableState<SkillSearchPagingState>,
    enterprisePaging: MutableState<SkillSearchPagingState>,
    scope: SkillSearchScope,
    value: SkillSearchPagingState,
) {
    when (scope) {
        SkillSearchScope.Store -> storePaging.value = value
        SkillSearchScope.Enterprise -> enterprisePaging.value = value
        SkillSearchScope.Mine -> Unit
    }
}

/**
 * Loading flag setter keyed by scope, with Mine ignored in the same way as the paging setter.
 */
private fun setAgentScopedLoading(
    storeLoading: MutableState<Boolean>,
    enterpriseLoading: MutableState<Boolean>,
    scope: SkillSearchScope,
    value: Boolean,
) {
    when (scope) {
        SkillSearchScope.Store -> storeLoading.value = value
        SkillSearchScope.Enterprise -> enterpriseLoading.value = value
        SkillSearchScope.Mine -> Unit
    }
}

/**
 * Error setter keyed by scope. Passing null clears that scope's error, and Mine is ignored.
 */
private fun setAgentScopedError(
    storeError: MutableState<String?>,
    enterpriseError: MutableState<String?>,
    scope: SkillSearchScope,
    value: String?,
) {
    when (scope) {
        SkillSearchScope.Store -> storeError.value = value
        SkillSearchScope.Enterprise -> enterpriseError.value = value
        SkillSearchScope.Mine -> Unit
    }
}

/**
 * Mine always reports not loading, since it has no loading state here.
 */
internal fun agentScopedLoading(
    storeLoading: MutableState<Boolean>,
    enterpriseLoading: MutableState<Boolean>,
    scope: SkillSearchScope,
): Boolean =
    when (scope) {
        SkillSearchScope.Store -> storeLoading.value
        SkillSearchScope.Enterprise -> enterpriseLoading.value
        SkillSearchScope.Mine -> false
    }

// Each scope keeps its own request counter so that responses of superseded requests are ignored.
private fun nextAgentScopedRequestGeneration(
    storeGeneration: MutableState<Long>,
    enterpriseGeneration: MutableState<Long>,
    scope: SkillSearchScope,
): Long =
    when (scope) {
        // Increments the counter, then returns the new value. A Store counter at 4 becomes 5 and 5
        // is returned.
        SkillSearchScope.Store -> {
            storeGeneration.value = storeGeneration.value + 1L
            storeGeneration.value
        }
        SkillSearchScope.Enterprise -> {
            enterpriseGeneration.value = enterpriseGeneration.value + 1L
            enterpriseGeneration.value
        }
        // Mine always yields 0 and never advances. refreshAgentScopedFirstPage returns before this
        // point for Mine.
        SkillSearchScope.Mine -> 0L
    }

/**
 * Reads the latest generation without changing it. Callers compare it with the value they captured
 * to learn whether a newer request has started since.
 */
internal fun currentAgentScopedRequestGeneration(
    storeGeneration: MutableState<Long>,
    enterpriseGeneration: MutableState<Long>,
    scope: SkillSearchScope,
): Long =
    when (scope) {
        SkillSearchScope.Store -> storeGeneration.value
        SkillSearchScope.Enterprise -> enterpriseGeneration.value
        SkillSearchScope.Mine -> 0L
    }

/**
 * Loads the first page for Store or Enterprise with an empty query. It claims a new generation,
 * shows a cached page at once if one exists, clears the error and load-more flags, sets loading,
 * then fetches. A response is applied only if no newer refresh for the same scope started
 * meanwhile.
 */
private suspend fun refreshAgentScopedFirstPage(
    skillRepository: SkillRepository,
    sourceScope: String,
    storeGeneration: MutableState<Long>,
    enterpriseGeneration: MutableState<Long>,
    installedIds: MutableState<Set<String>>,
    storePaging: MutableState<SkillSearchPagingState>,
    enterprisePaging: MutableState<SkillSearchPagingState>,
    storeError: MutableState<String?>,
    enterpriseError: MutableState<String?>,
    storeLoading: MutableState<Boolean>,
    enterpriseLoading: MutableState<Boolean>,
    scope: SkillSearchScope,
) {
    // Mine has no scoped state to refresh.
    if (scope == SkillSearchScope.Mine) return
    val requestGeneration =
        nextAgentScopedRequestGeneration(
            storeGeneration = storeGeneration,
            enterpriseGeneration = enterpriseGeneration,
            scope = scope,
        )
    // The cache is looked up with the same scope, the empty query and the source scope. A hit is
    // shown before the network call, so the list is not blank while the request runs.
    val requestedCursor = scope.firstPageCursor
    val cachedPage =
        skillRepository.getCachedSkillSearchPage(scope, "", sourceScope)
    if (cachedPage != null) {
        setAgentScopedPaging(
            storePaging = storePaging,
            enterprisePaging = enterprisePaging,
            scope = scope,
            value = cachedPage.toSelectionPagingState(
                requestedCursor = requestedCursor,
                installedIds = installedIds.value,
            ),
        )
    }
    // Resets the error and load-more flags before the request, so the footer does not keep a stale
    // loading or failure message from an earlier page.
    setAgentScopedError(storeError, enterpriseError, scope, null)
    setAgentScopedPaging(
        storePaging = storePaging,
        enterprisePaging = enterprisePaging,
        scope = scope,
        value = agentScopedPaging(storePaging, enterprisePaging, scope)
            .copy(loadingMore = false, loadMoreError = null),
    )
    // Loading is set after the cached page is applied, so a cache hit shows items together with
    // the loading flag.
    setAgentScopedLoading(storeLoading, enterpriseLoading, scope, true)
    try {
        val result = skillRepository.searchSkillPage(scope, "", requestedCursor, sourceScope)
        // ensureActive throws CancellationException if the coroutine was cancelled during the
        // call. That skips every state write below, although the finally block still runs.
        coroutineContext.ensureActive()
        // If a newer refresh for this scope has bumped the generation, this result is dropped. For
        // example, this request holds 3 but the current value is 4. Loading is left alone too,
        // because the finally check fails the same way.
        if (requestGeneration != currentAgentScopedRequestGeneration(
                storeGeneration = storeGeneration,
                enterpriseGeneration = enterpriseGeneration,
                scope = scope,
            )
        ) return
        result.onSuccess { page ->
            val previousItems = agentScopedPaging(storePaging, enterprisePaging, scope).items
            setAgentScopedPaging(
                storePaging = storePaging,
                enterprisePaging = enterprisePaging,
                scope = scope,
                value = page.toSelectionPagingState(
                    requestedCursor = requestedCursor,
                    installedIds = installedIds.value,
                    previousItems = previousItems,
                ),
            )
            setAgentScopedError(storeError, enterpriseError, scope, null)
        }
        // A failure becomes an error only when there is nothing to show. With cached or earlier
        // items on screen, the old list stays and no error is set.
        val error = result.exceptionOrNull()
        if (error != null &&
            agentScopedPaging(storePaging, enterprisePaging, scope).items.isEmpty()
        ) {
            setAgentScopedError(storeError, enterpriseError, scope, error.message ?: "技能加载失败")
        }
    } finally {
        // Only the request that still owns the latest generation turns loading off. An older
        // request that finishes late therefore cannot hide the spinner of a newer one.
        if (requestGeneration == currentAgentScopedRequestGeneration(
                storeGeneration = storeGeneration,
                enterpriseGeneration = enterpriseGeneration,
                scope = scope,
            )
        ) {
            setAgentScopedLoading(storeLoading, enterpriseLoading, scope, false)
        }
    }
}

// Installation flow for a store skill: validates the product, activates the
// skill in a coroutine, and then either asks for confirmation or continues
// through authorization and marks the skill as installed.
internal fun installStoreSkill(
    authorizationContinuationController: SkillAuthorizationContinuationController,
    technicalReporter: SkillTechnicalReporter,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    scope: CoroutineScope,
    installingProductId: androidx.compose.runtime.MutableState<String?>,
    repository: SkillRepository,
    agentId: String,
    activationPrompt: androidx.compose.runtime.MutableState<SkillActivationPrompt?>,
    onInstallSuccess: () -> Unit,
    installedIds: androidx.compose.runtime.MutableState<Set<String>>,
    pageData: androidx.compose.runtime.MutableState<SkillPageData?>,
    storePaging: androidx.compose.runtime.MutableState<SkillSearchPagingState>,
    enterprisePaging: androidx.compose.runtime.MutableState<SkillSearchPagingState>,
    datasetPaging: androidx.compose.runtime.MutableState<SkillSearchPagingState>,
    mySkills: androidx.compose.runtime.MutableState<com.elroren.feature.skill.MySkillPagingState>,
    searchScope: androidx.compose.runtime.MutableState<SkillSearchScope>,
    searchResults: androidx.compose.runtime.MutableState<List<SkillSummary>>,
    detailEntry: androidx.compose.runtime.MutableState<SkillSelectionDetailEntry?>,
    currentProductTrackingReporter: State<SkillProductTrackingReporter>,
    activeTab: androidx.compose.runtime.MutableState<SkillSelectionTab>,
    authorizationPrompt: androidx.compose.runtime.MutableState<SkillAuthorizationPrompt?>,
    skill: SkillSummary,
    continuation: SkillActivationContinuation? = null,
) {
    // Drops the call while any install is marked in flight or the authorization controller is
    // busy.
    if (installingProductId.value != null || authorizationContinuationController.isBusy) return
    // A skill without a product id cannot be activated. It is reported through the technical
    // reporter with the skill_selection_install tag and produces a text message instead.
    if (skill.productId.isBlank()) {
        reportMissingSkillProductId(technicalReporter, "skill_selection_install")
        onShowFeedback(SkillFeedbackKind.Text, "技能状态异常")
        return
    }
    // The product is marked as installing before launch, so repeated taps return at the first
    // guard until the coroutine clears it.
    installingProductId.value = skill.productId
    scope.launch {
        repository.activateSkill(
            request = SkillActivationRequest(
                skill.productId,
                skill.id,
                agentId,
            ),
            continuation = continuation,
        ).onSuccess { result ->
            if (result.requiresConfirmation) {
                // When confirmation is needed, the prompt's onContinue re-runs this function with
                // the confirmed continuation and the same arguments. That call passes the first
                // guard only once installingProductId is null, which the end of this coroutine
                // ensures after the prompt is set.
                activationPrompt.value = SkillActivationPrompt(
                    result = result,
                    context = SkillActivationContext.Install,
                    onContinue = { nextContinuation ->
                        installStoreSkill(
                            authorizationContinuationController = authorizationContinuationController,
                            technicalReporter = technicalReporter,
                            onShowFeedback = onShowFeedback,
                            scope = scope,
                            installingProductId = installingProductId,
                            repository = repository,
                            agentId = agentId,
                            activationPrompt = activationPrompt,
                            onInstallSuccess = onInstallSuccess,
                            installedIds = installedIds,
                            pageData = pageData,
                            storePaging = storePaging,
                            enterprisePaging = enterprisePaging,
                            datasetPaging = datasetPaging,
                            mySkills = mySkills,
                            searchScope = searchScope,
                            searchResults = searchResults,
                            detailEntry = detailEntry,
                            currentProductTrackingReporter = currentProductTrackingReporter,
                            activeTab = activeTab,
                            authorizationPrompt = authorizationPrompt,
                            skill = skill,
                            continuation = nextContinuation,
                        )
                    },
                )
            } else {
                // Without confirmation, authorization runs through continueAfterAuthorization in
                // install mode. The block that marks the skill installed, reports tracking and
                // shows feedback is handed over as its continuation.
                continueAfterAuthorization(
                    controller = authorizationContinuationController,
                    onFeedback = onShowFeedback,
                    state = authorizationPrompt,
                    summary = skill,
                    mode = SkillAuthorizationMode.Install,
                ) {
                    // Updates every list that may hold this skill. The dataset paging is passed as
                    // the minePaging argument.
                    markInstalled(
                        installedIdsState = installedIds,
                        pageData = pageData,
                        storeSearch = storePaging,
                        enterpriseSearch = enterprisePaging,
                        minePaging = datasetPaging,
                        mySkills = mySkills,
                        searchScope = searchScope,
                        searchResults = searchResults,
                        detailEntry = detailEntry,
                        summary = skill,
                    )
                    // Reports install success, with the active tab mapped by
                    // toTrackingFromPosition. For example, the Mine tab reports my_skill.
                    currentProductTrackingReporter.value.reportSafely(skill.skillStoreTrackingEvent(
                            action = "install_success",
                            component = "install_popup",
                            fromPosition = activeTab.value.toTrackingFromPosition(),
                            buttonTitle = "添加成功",
                        ),
                    )
                    onShowFeedback(SkillFeedbackKind.Text, "添加成功")
                    onInstallSuccess()
                }
            }
        }.onFailure { error ->
            onShowFeedback(SkillFeedbackKind.Error, error.message ?: "添加失败")
        }
        // Cleared after either outcome, which reopens the first guard for the confirmation path or
        // the next install.
        installingProductId.value = null
    }
}

// Only one deletion runs at a time; the skill is dropped from every local list once the repository succeeds.
private fun deleteMySkill(
  scope: CoroutineScope,
  deletingSkillId: MutableState<String?>,
  repository: SkillRepository,
  onShowFeedback: (SkillFeedbackKind, String) -> Unit,
  searchResults: MutableState<List<SkillSummary>>,
  mySkills: MutableState<MySkillPagingState>,
  installedIds: MutableState<Set<String>>,
  pageData: MutableState<SkillPageData?>,
  storePaging: MutableState<SkillSearchPagingState>,
  enterprisePaging: MutableState<SkillSearchPagingState>,
  datasetPaging: MutableState<SkillSearchPagingState>,
  operationSkill: MutableState<SkillSummary?>,
  deleteCandidate: MutableState<SkillSummary?>,
  skill: SkillSummary,
) {
  // The guard reads the marker through getDeletingSkillId. Any non-null id blocks a second delete
  // until the running one finishes.
  if (getDeletingSkillId(deletingSkillId) != null) {
    return
  }
  setDeletingSkillId(deletingSkillId, skill.id)
  scope.launch {
    // On success the skill leaves search results and my skills, and both its id and its product id
    // leave installedIds. The store, enterprise, dataset and page-data lists keep the entry but
    // with installed cleared through withoutInstalledSkill.
    repository.removeSkillFromAccount(skill.id).onSuccess {
      setSearchResults(searchResults, getSearchResults(searchResults).filter { it.id != skill.id })
      setMySkills(mySkills, getMySkills(mySkills).remove(skill.id))
      // With id s1 and product id p1, both s1 and p1 are removed from the set. Subtracting an
      // element that is not present leaves the set unchanged.
      setInstalledIds(installedIds, getInstalledIds(installedIds) - skill.id - skill.productId)
      setPageData(pageData, getPageData(pageData)?.withoutInstalledSkill(skill))
      setStorePaging(
        storePaging,
        getStorePaging(storePaging).copy(items = getStorePaging(storePaging).items.withoutInstalledSkill(skill)),
      )
      setEnterprisePaging(
        enterprisePaging,
        getEnterprisePaging(enterprisePaging).copy(items = getEnterprisePaging(enterprisePaging).items.withoutInstalledSkill(skill)),
      )
      setDatasetPaging(
        datasetPaging,
        getDatasetPaging(datasetPaging).copy(items = getDatasetPaging(datasetPaging).items.withoutInstalledSkill(skill)),
      )
      // The operation sheet and the delete candidate are cleared only on success. On failure both
      // stay set.
      setOperationSkill(operationSkill, null)
      setDeleteCandidate(deleteCandidate, null)
      onShowFeedback(SkillFeedbackKind.Text, "删除成功")
    }.onFailure { throwable ->
      onShowFeedback(SkillFeedbackKind.Error, throwable.message ?: "删除失败")
    }
    // Cleared after either outcome, so the next delete can start.
    setDeletingSkillId(deletingSkillId, null)
  }
}

/**
 * Finishes an install from the my-skills or search flow. Authorization runs through
 * continueAfterAuthorization, and markMineInstalled is its continuation, which updates every list,
 * reports tracking, shows feedback and calls completeInstallation. The coroutine starts
 * UNDISPATCHED, so it begins running on the calling thread before launch returns.
 */
internal fun completeMineInstallation(
  scope: CoroutineScope,
  onShowFeedback: (SkillFeedbackKind, String) -> Unit,
  completeInstallation: () -> Unit,
  installedIds: MutableState<Set<String>>,
  pageData: MutableState<SkillPageData?>,
  storePaging: MutableState<SkillSearchPagingState>,
  enterprisePaging: MutableState<SkillSearchPagingState>,
  datasetPaging: MutableState<SkillSearchPagingState>,
  mySkills: MutableState<MySkillPagingState>,
  searchScope: MutableState<SkillSearchScope>,
  searchResults: MutableState<List<SkillSummary>>,
  selectionDetail: MutableState<SkillSelectionDetailEntry?>,
  trackingReporter: State<SkillProductTrackingReporter>,
  isSearchMode: MutableState<Boolean>,
  searchQuery: MutableState<String>,
  authorizationContinuationController: SkillAuthorizationContinuationController,
  authorizationPrompt: MutableState<SkillAuthorizationPrompt?>,
  skill: SkillSummary,
) {
  // Built as a lambda so it can be handed to continueAfterAuthorization as onContinue. The
  // search-mode and query checks inside it are read when the lambda runs, not when it is created.
  val markMineInstalled = {
    markInstalled(
      installedIds,
      pageData,
      storePaging,
      enterprisePaging,
      datasetPaging,
      mySkills,
      searchScope,
      searchResults,
      selectionDetail,
      skill,
    )
    getTrackingReporter(trackingReporter).reportSafely(
      skill.skillStoreTrackingEvent(
        action = "install_success",
        component = "install_popup",
        fromPosition = if (isSearchMode(isSearchMode)) {
          // In search mode the from-position comes from the current search scope's tracking
          // position. Otherwise it is my_skill.
          searchScope.value.skillTrackingFromPosition()
        } else {
          "my_skill"
        },
        buttonTitle = "添加成功",
        extra = if (isSearchMode(isSearchMode)) {
          // Extras carry the trimmed query only in search mode, so "  pdf " is reported as "pdf".
          // Outside search mode the extras are empty.
          skillSearchTrackingExtra(getSearchQuery(searchQuery).trim())
        } else {
          emptyMap()
        },
      ),
    )
    onShowFeedback(SkillFeedbackKind.Text, "添加成功")
    completeInstallation()
  }
  scope.launch(start = CoroutineStart.UNDISPATCHED) {
    continueAfterAuthorization(
      authorizationContinuationController,
      onShowFeedback,
      authorizationPrompt,
      skill,
      SkillAuthorizationMode.Install,
      onContinue = markMineInstalled,
    )
  }
}

// Enables an installed skill. While another enable is in flight, only a resumed confirmation
// (non-null continuation) may proceed; a required confirmation re-enters here with its continuation.
internal fun enableInstalledSkill(
    scope: CoroutineScope,
    installingProductId: MutableState<String?>,
    enableMutationController: SkillEnableMutationController,
    agentId: String,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    mySkills: MutableState<MySkillPagingState>,
    activationPrompt: MutableState<SkillActivationPrompt?>,
    pageData: MutableState<SkillPageData?>,
    storePaging: MutableState<SkillSearchPagingState>,
    enterprisePaging: MutableState<SkillSearchPagingState>,
    datasetPaging: MutableState<SkillSearchPagingState>,
    searchResults: MutableState<List<SkillSummary>>,
    detailEntry: MutableState<SkillSelectionDetailEntry?>,
    detail: MutableState<SkillDetail?>,
    skill: SkillSummary,
    continuation: SkillActivationContinuation? = null,
) {
    if (continuation == null && installingProductId.value != null) return
    // The busy marker falls back to the skill id when the product id is blank, so a skill without
    // a product id still sets a non-null marker.
    installingProductId.value = skill.productId.ifBlank { skill.id }
    scope.launch {
        // The controller runs the enable against the current my-skills state and receives a
        // refreshState callback that runs enableInstalledSkillResult for this skill. The returned
        // result picks the branch. Success stores the new state and flags the skill enabled
        // everywhere, confirmation opens a prompt, failure shows the message, and Ignored does
        // nothing.
        when (val result = enableMutationController.mutate(
            state = mySkills.value,
            request = SkillEnableRequest(skillId = skill.id, agentId = agentId),
            continuation = continuation,
            refreshState = { enableInstalledSkillResult(skill, mySkills) },
        )) {
            is SkillEnableMutationResult.Success -> {
                // Assigned before markEnabled, which also takes mySkills, so markEnabled starts
                // from the state the controller returned.
                mySkills.value = result.state
                markEnabled(
                    pageData = pageData,
                    storeSearch = storePaging,
                    enterpriseSearch = enterprisePaging,
                    minePaging = datasetPaging,
                    mySkills = mySkills,
                    searchResults = searchResults,
                    detailEntry = detailEntry,
                    skillDetail = detail,
                    summary = skill,
                )
                onShowFeedback(SkillFeedbackKind.Text, "启用成功")
            }
            is SkillEnableMutationResult.RequiresConfirmation -> {
                // The prompt's continue re-enters with nextContinuation. That passes the busy
                // check even if installingProductId is still set at that moment.
                activationPrompt.value = SkillActivationPrompt(
                    result = result.result,
                    context = SkillActivationContext.Enable,
                    onContinue = { nextContinuation ->
                        enableInstalledSkill(
                            scope = scope,
                            installingProductId = installingProductId,
                            enableMutationController = enableMutationController,
                            agentId = agentId,
                            onShowFeedback = onShowFeedback,
                            mySkills = mySkills,
                            activationPrompt = activationPrompt,
                            pageData = pageData,
                            storePaging = storePaging,
                            enterprisePaging = enterprisePaging,
                            datasetPaging = datasetPaging,
                            searchResults = searchResults,
                            detailEntry = detailEntry,
                            detail = detail,
                            skill = skill,
                            continuation = nextContinuation,
                        )
                    },
                )
            }
            is SkillEnableMutationResult.Failure -> {
                onShowFeedback(SkillFeedbackKind.Error, result.errorMessage)
            }
            is SkillEnableMutationResult.Ignored -> Unit
        }
        // Cleared after every branch, including Ignored.
        installingProductId.value = null
    }
}


/**
 * Submits a score from the detail page optimistically. Tracking fires and userRating shows the new
 * score before the request, and the submitting flag blocks a second submit meanwhile. Success
 * replaces the detail's score, count, breakdown and user score with the server result. Failure
 * puts back the user score the detail had before.
 */
internal fun submitDetailRating(
    scope: CoroutineScope,
    ratingSubmitting: MutableState<Boolean>,
    reporter: State<SkillProductTrackingReporter>,
    userRating: MutableState<Int?>,
    skillRepository: SkillRepository,
    onShowFeedback: (kind: SkillFeedbackKind, message: String) -> Unit,
    detail: MutableState<SkillDetail?>,
    item: SkillDetail,
    score: Int,
) {
    if (ratingSubmitting.value) {
        return
    }
    // The reporter is read once here, so the tracking event uses the reporter current at submit
    // time.
    val currentReporter = reporter.value
    // Tracking uses the entity id, or the product id when the entity id is blank.
    currentReporter.reportSafely(skillRatingSubmitTrackingEvent(
            item.entityId.ifBlank { item.productId },
            score,
        ),
    )
    userRating.value = score
    ratingSubmitting.value = true
    scope.launch {
        // The submission itself is keyed by product id, even when tracking used the entity id.
        skillRepository.submitSkillRating(item.productId, score)
            .onSuccess { result ->
                detail.value = item.copy(
                    ratingScore = result.score,
                    ratingCount = result.count,
                    ratingBreakdown = result.breakdown,
                    userRatingScore = result.userScore,
                )
                // The server's user score wins. When it is null the submitted score stays, so
                // tapping 4 with a null userScore keeps 4.
                userRating.value = result.userScore ?: score
                onShowFeedback(SkillFeedbackKind.Success, "感谢你的评价")
            }
            .onFailure { error ->
                userRating.value = item.userRatingScore
                // Blank error messages also fall back to the generic failure text. The install and
                // delete flows here replace only a null message.
                onShowFeedback(SkillFeedbackKind.Error, error.message?.takeIf(String::isNotBlank) ?: "评分失败")
            }
        // Cleared after either outcome, so rating can be submitted again.
        ratingSubmitting.value = false
    }
}

/**
 * Marks every result installed and leaves enabled unchanged. It is used for Mine-scope search
 * rows.
 */
fun List<SkillSummary>.asMineSearchResults(): List<SkillSummary> =
    map { skill -> skill.copy(installed = true) }

/**
 * Recomputes installed from the given ids alone and discards any earlier installed flag. Enabled
 * becomes true when installed and otherwise keeps its value. For example, a skill with
 * installed=true whose id and product id are absent from the set ends up installed=false.
 */
internal fun List<SkillSummary>.withCurrentAgentInstallState(
    installedIds: Set<String>,
): List<SkillSummary> =
    map { skill ->
        val installedInCurrentAgent =
            skill.id in installedIds || skill.productId in installedIds
        skill.copy(
            installed = installedInCurrentAgent,
            enabled = installedInCurrentAgent || skill.enabled,
        )
    }

/**
 * Applies withEnabledSkill to the featured, enterprise and installed lists and to every category
 * section's skills.
 */
internal fun SkillPageData.withEnabledSkill(skill: SkillSummary): SkillPageData =
    copy(
        featured = featured.withEnabledSkill(skill),
        enterprise = enterprise.withEnabledSkill(skill),
        installed = installed.withEnabledSkill(skill),
        categorySections = categorySections.map { section ->
            section.copy(skills = section.skills.withEnabledSkill(skill))
        },
    )

/**
 * Uses matches, so an item with the same non-blank product id but a different id is also flipped
 * to installed and enabled.
 */
internal fun List<SkillSummary>.withEnabledSkill(target: SkillSummary): List<SkillSummary> =
    map { skill ->
        if (skill.matches(target)) {
            skill.copy(installed = true, enabled = true)
        } else {
            skill
        }
    }

/**
 * Applies withInstalledSkills to the same four groups as withEnabledSkill.
 */
internal fun SkillPageData.withInstalledSkills(installedIds: Set<String>): SkillPageData =
    copy(
        featured = featured.withInstalledSkills(installedIds),
        enterprise = enterprise.withInstalledSkills(installedIds),
        installed = installed.withInstalledSkills(installedIds),
        categorySections = categorySections.map { section ->
            section.copy(skills = section.skills.withInstalledSkills(installedIds))
        },
    )

/**
 * Unlike withCurrentAgentInstallState, an existing installed flag is kept, so installed only ever
 * turns on here. For example, installed=false with the product id in the set becomes
 * installed=true and enabled=true.
 */
internal fun List<SkillSummary>.withInstalledSkills(installedIds: Set<String>): List<SkillSummary> =
    map { skill ->
        val installed = skill.installed || skill.id in installedIds || skill.productId in installedIds
        skill.copy(installed = installed, enabled = installed || skill.enabled)
    }

/**
 * Clears installed on every matching item, leaves enabled untouched and keeps the item in the
 * list.
 */
internal fun List<SkillSummary>.withoutInstalledSkill(skill: SkillSummary): List<SkillSummary> =
    map { item ->
        if (item.matches(skill)) item.copy(installed = false) else item
    }

/**
 * First-party skills always count as installed. Any other skill counts when its id or product id
 * is in installedIds, or when one of its installed agents has the given agentId.
 */
fun SkillSummary.isInstalledForAgent(
    agentId: String,
    installedIds: Set<String>,
): Boolean =
    source == SkillSource.FirstParty ||
        id in installedIds ||
        productId in installedIds ||
        installedAgents.any { agent -> agent.id == agentId }

/**
 * Closes whatever sheet is bound to the selected summary by setting it to null.
 */
private fun MutableState<SkillSummary?>.clearSelectedSkillOnDismiss() {
    value = null
}

/**
 * Closes the sheet, then passes a copy flagged installed, so the handler receives the skill as
 * already installed.
 */
private fun enableSkillAndHandle(
    skill: SkillSummary,
    selectedSummary: MutableState<SkillSummary?>,
    handleSkillAction: (SkillSummary) -> Unit,
) {
    selectedSummary.clearSelectedSkillOnDismiss()
    handleSkillAction(skill.copy(installed = true))
}

/**
 * Closes the sheet and opens the detail for a copy carrying the given product id. The boolean true
 * is passed to openSelectionDetail unchanged.
 */
private fun openSelectionDetailFromProduct(
    summary: SkillSummary,
    selectedSummary: MutableState<SkillSummary?>,
    openSelectionDetail: (SkillSummary, Boolean) -> Unit,
    productId: String,
) {
    selectedSummary.clearSelectedSkillOnDismiss()
    openSelectionDetail(summary.copy(productId = productId), true)
}

/**
 * Same as enableSkillAndHandle, but passes the skill unchanged, so the handler sees its real
 * installed flag.
 */
private fun enableSkillFromCard(
    skill: SkillSummary,
    selectedSummary: MutableState<SkillSummary?>,
    handleSkillAction: (SkillSummary) -> Unit,
) {
    selectedSummary.clearSelectedSkillOnDismiss()
    handleSkillAction(skill)
}

/**
 * Closes the sheet, then prepares authorization in a coroutine started UNDISPATCHED and stores the
 * returned prompt.
 */
private fun launchAuthorizationFlow(
    authorizationContinuationScope: CoroutineScope,
    selectedSummary: MutableState<SkillSummary?>,
    skill: SkillSummary,
    authorizationContinuationController: SkillAuthorizationContinuationController,
    authorizationPrompt: MutableState<SkillAuthorizationPrompt?>,
) {
    selectedSummary.clearSelectedSkillOnDismiss()
    authorizationContinuationScope.launch(start = CoroutineStart.UNDISPATCHED) {
        authorizationPrompt.value = authorizationContinuationController.prepareAuthorization(skill)
    }
}

/**
 * Reports the delete click, closes the operation sheet and stores the skill as the pending delete
 * candidate awaiting confirmation.
 */
private fun reportDeleteClick(
    skill: SkillSummary,
    reporter: State<SkillProductTrackingReporter>,
    selectedSummary: MutableState<SkillSummary?>,
    pendingDeleteSummary: MutableState<SkillSummary?>,
) {
    reporter.value.reportSafely(skill.skillStoreTrackingEvent("click", "skill_card", "my_skill", "删除"))
    selectedSummary.value = null
    pendingDeleteSummary.value = skill
}

/**
 * Drops the pending candidate only when no delete is running. Dismissing the confirmation during a
 * delete therefore keeps it.
 */
private fun clearPendingDeleteIfUnset(
    pendingDeleteSkillId: MutableState<String?>,
    pendingDeleteSummary: MutableState<SkillSummary?>,
) {
    if (pendingDeleteSkillId.value == null) {
        pendingDeleteSummary.value = null
    }
}

/**
 * Reports the confirm click, then starts deletion. The tracking event is sent even when
 * deleteMySkill's own guard returns because another delete is running.
 */
private fun confirmDeleteClick(
    skill: SkillSummary,
    reporter: State<SkillProductTrackingReporter>,
    scope: CoroutineScope,
    deletingSkillId: MutableState<String?>,
    repository: SkillRepository,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    searchResults: MutableState<List<SkillSummary>>,
    mySkills: MutableState<MySkillPagingState>,
    installedIds: MutableState<Set<String>>,
    pageData: MutableState<SkillPageData?>,
    storePaging: MutableState<SkillSearchPagingState>,
    enterprisePaging: MutableState<SkillSearchPagingState>,
    datasetPaging: MutableState<SkillSearchPagingState>,
    operationSkill: MutableState<SkillSummary?>,
    deleteCandidate: MutableState<SkillSummary?>,
) {
    reporter.value.reportSafely(skill.skillStoreTrackingEvent("click", "skill_card", "my_skill", "确认删除"))
    deleteMySkill(
        scope, deletingSkillId, repository, onShowFeedback, searchResults, mySkills, installedIds,
        pageData, storePaging, enterprisePaging, datasetPaging, operationSkill, deleteCandidate, skill,
    )
}

private fun dismissActivationPrompt(activationPrompt: MutableState<SkillActivationPrompt?>) {
    activationPrompt.value = null
}

/**
 * Tells the controller about the dismissed prompt before clearing the local prompt state.
 */
private fun dismissAuthorizationPrompt(
    authorizationContinuationController: SkillAuthorizationContinuationController,
    prompt: SkillAuthorizationPrompt,
    authorizationPrompt: MutableState<SkillAuthorizationPrompt?>,
) {
    authorizationContinuationController.dismiss(prompt)
    authorizationPrompt.value = null
}

@Composable
private fun SkillSelectionIconButton(
    icon: ImageVector,
    contentDescription: String,
    onClick: () -> Unit,
) {
    CozeButton(
        variant = ButtonVariant.Ghost,
        size = ButtonSize.Small,
        content = {
            Icon(
                imageVector = icon,
                contentDescription = contentDescription,
                modifier = Modifier.size(20.dp),
                tint = CozeTheme.colorScheme.text1,
            )
        },
        onClick = onClick,
    )
}

/**
 * Centered icon and title for the prompt and no-results states. With 600 dp of available height
 * the bottom padding is 180 dp. Because the padded column is centered, the visible content moves
 * up by half of that, 90 dp.
 */
@Composable
private fun SkillSelectionCenteredState(
    icon: ImageVector,
    title: String,
) {
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(CozeTheme.colorScheme.bg2)
            .navigationBarsPadding(),
    ) {
        // Lift the content above the vertical center by 30% of the available height.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(bottom = maxHeight * 0.3f),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = CozeTheme.colorScheme.text2,
            )
            Text(
                text = title,
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            )
        }
    }
}

/**
 * Converts a search page to paging state. Page skills get installed flags from installedIds.
 * Previous items are appended behind them only while more pages remain, and duplicates by id or
 * product id keep the copy from the current page. The merged list goes to replacePage on an empty
 * SkillSearchPagingState together with requestedCursor.
 */
fun SkillSearchPage.toSelectionPagingState(
    requestedCursor: String,
    installedIds: Set<String>,
    previousItems: List<SkillSummary> = emptyList(),
): SkillSearchPagingState {
    val basePage = SkillSearchPagingState()
    val currentPageItems = skills.withInstalledSkills(installedIds)
    // Previous items are kept only while another page can still be loaded.
    val preservedPreviousItems = if (hasMore && !nextCursor.isNullOrBlank()) {
        previousItems.withInstalledSkills(installedIds)
    } else {
        emptyList()
    }
    // Example: with hasMore true, nextCursor c2, previous items [a, b] and page items [b, c], the
    // merged list is [b, c, a]. The page's copy of b wins.
    val mergedItems = mergeSkillSelectionItems(
        primary = currentPageItems,
        fallback = preservedPreviousItems,
    )
    return basePage.replacePage(copy(skills = mergedItems), requestedCursor)
}

/**
 * Keeps input order, primary first. A skill is dropped only when its identity key was already
 * seen, and skills without a usable key are always kept.
 */
private fun mergeSkillSelectionItems(
    primary: List<SkillSummary>,
    fallback: List<SkillSummary>,
): List<SkillSummary> {
    val seen = mutableSetOf<String>()
    val merged = mutableListOf<SkillSummary>()
    primary.plus(fallback).forEach { skill ->
        val key = skill.selectionIdentityKey()
        if (key == null || seen.add(key)) {
            merged += skill
        }
    }
    return merged
}

/**
 * Row key prefers the id, then the product id, then the position. When both are blank at index 3,
 * the key is skill-3.
 */
fun skillSelectionRowKey(
    index: Int,
    skill: SkillSummary,
): String = skill.id.ifBlank {
    skill.productId.ifBlank { "skill-$index" }
}

/**
 * The id, or the product id when the id is blank. Null when both are blank.
 */
private fun SkillSummary.selectionIdentityKey(): String? = id.ifBlank { productId }
    .takeIf(String::isNotBlank)

/**
 * Every non-first-party skill opens the my-skill operations; first-party skills do not.
 */
fun SkillSummary.opensMySkillOperations(): Boolean = source != SkillSource.FirstParty

/**
 * Same id, or the same non-blank product id. Because && binds tighter than ||, two skills with
 * blank product ids match only by id.
 */
internal fun SkillSummary.matches(other: SkillSummary): Boolean =
    id == other.id || productId.isNotBlank() && productId == other.productId

/**
 * Maps panel tabs to selection tabs. Store maps to Featured and ClawUsage maps to Mine.
 */
fun SkillSelectionPanelTab.toSelectionTab(): SkillSelectionTab = when (this) {
    SkillSelectionPanelTab.Store -> SkillSelectionTab.Featured
    SkillSelectionPanelTab.Dataset -> SkillSelectionTab.Dataset
    SkillSelectionPanelTab.ClawUsage -> SkillSelectionTab.Mine
}

/**
 * Tracking position for a tab. Featured and Dataset both report skill_store.
 */
internal fun SkillSelectionTab.toTrackingFromPosition(): String = when (this) {
    SkillSelectionTab.Enterprise -> "enterprise_store"
    SkillSelectionTab.Mine -> "my_skill"
    SkillSelectionTab.Featured,
    SkillSelectionTab.Dataset -> "skill_store"
}
