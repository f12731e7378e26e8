/*
 * Builds the favorites search screen: a query header, then either an initial prompt or a result
 * list, with overlays for multi-select, per-item actions, tag editing and delete confirmations.
 * FavoriteSearchScreen creates a FavoriteSearchStore inside a FeatureStoreOwner and reads its
 * state as Compose state. Each user gesture is turned into a FavoriteSearchIntent by a small
 * handler function. One-off effects from the store are collected separately and routed to the
 * preview, feedback and error callbacks. Result cards highlight query matches in titles and tags
 * with a case-insensitive literal matcher that canonicalises each UTF-16 code unit through a
 * lookup table.
 */
package com.elroren.feature.files

import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.empty.CozeEmpty

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.favorite.FavoriteRepository
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.theme.CozeTokens
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import com.elroren.ui.image.CozeAnimatedImage
import com.elroren.ui.theme.CozeTheme
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.ImeAction
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.components.input.InputVariant
import kotlinx.coroutines.delay
import androidx.compose.foundation.BorderStroke
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.offset
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.elroren.ui.icons.CozeIcons
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.State
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert
import androidx.compose.material.MaterialTheme
import com.elroren.domain.favorite.FavoriteSearchItem
import com.elroren.domain.favorite.FavoriteSearchItemType
import com.elroren.ui.components.skeleton.SkeletonBox

private const val FavoriteSearchEmptyImageAsset =
    "file:///android_asset/static/image/empty.68b1b472.png"

private const val CASE_MAPPING_RANGE_WIDTH = 4

private const val CASE_MAPPING_SINGLE_WIDTH = 2

// The card: a 144dp main section over a 44dp action bar; tags sit in a 20dp row.
private val favoriteSearchCardLayoutSpec = FavoriteSearchCardLayoutSpec(
    cardHeight = 188.dp,
    mainSectionHeight = 144.dp,
    footerHeight = 44.dp,
    mainHorizontalPadding = CozeTokens.Spacing.s4,
    mainTopPadding = CozeTokens.Spacing.s4,
    mainBottomPadding = CozeTokens.Spacing.s3,
    contentToTagsSpacing = CozeTokens.Spacing.s2,
    tagRegionHeight = 20.dp,
    titleMaxLines = 2,
    summaryMaxLines = 2,
)

/**
 * A chip is 20dp tall, the same as the card's 20dp tag row, and has no vertical padding, so one
 * line of 12sp text fills the row exactly.
 */
private val favoriteSearchTagStyleSpec = FavoriteSearchTagStyleSpec(
    horizontalGap = CozeTokens.Spacing.s1,
    chipHeight = 20.dp,
    horizontalPadding = CozeTokens.Spacing.s1,
    verticalPadding = 0.dp,
    radius = CozeTokens.Radius.roundedTag,
    textStyle = CozeTokens.Typography.xs12,
)

/**
 * Entry composable for the screen. Passing null for showFeedback or showError silences that kind
 * of effect, because the collector invokes them with ?.invoke. The reporter defaults to a no-op.
 * The content slot is drawn last, so it sits above every overlay.
 */
@Composable
fun FavoriteSearchScreen(
    favoriteRepository: FavoriteRepository,
    fileTransferRepository: FileTransferRepository,
    onOpenPreview: (String) -> Unit,
    onBack: () -> Unit,
    showFeedback: ((String) -> Unit)? = CozeToastManager::showText,
    showError: ((String) -> Unit)? = CozeToastManager::showError,
    reporter: FavoriteProductTrackingReporter = NoopFavoriteProductTrackingReporter,
    content: @Composable () -> Unit = {},
) {
    // The store runs its work in this composition-bound scope, so that work is cancelled when the
    // screen leaves composition.
    val scope = rememberCoroutineScope()
    // The effect collector below starts once per store and reads these holders when each effect
    // arrives. It therefore calls the newest callbacks passed in on recomposition without
    // restarting the collection.
    val currentOnOpenPreview = rememberUpdatedState(onOpenPreview)
    val currentShowFeedback = rememberUpdatedState(showFeedback)
    val currentShowError = rememberUpdatedState(showError)
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // A new store is built only when a repository, the scope or the reporter changes. The
    // DisposableEffect keyed on storeOwner then disposes the previous owner before the new one
    // takes over.
    val storeOwner = remember(favoriteRepository, fileTransferRepository, scope, reporter) {
        FeatureStoreOwner(
            FavoriteSearchStore(
                scope = scope,
                actor = DefaultFavoriteSearchActor(favoriteRepository, fileTransferRepository),
                productTrackingReporter = reporter,
            ),
        )
    }
    // Disposal is tied to this owner. Leaving composition, or replacing the owner after a key
    // change, both run onDispose for the old instance.
    DisposableEffect(storeOwner) {
        onDispose {
            storeOwner.dispose()
        }
    }
    val store = storeOwner.store
    // The State object itself is kept next to the delegated value. onFavoriteSearchResultOpen
    // receives it so it can read the query and results at click time, not the values captured when
    // the lambda was built.
    val stateHolder = store.state.collectAsStateWithLifecycle()
    val state by stateHolder
    // Keyed on the store, so a rebuilt store gets a fresh collector and the old collection is
    // cancelled.
    LaunchedEffect(store) {
        store.effects.collect { effect ->
            when (effect) {
                is FavoriteSearchEffect.OpenPreview -> {
                    // The keyboard is put away before the preview opens.
                    focusManager.clearFocus()
                    // The keyboard controller can be null when no software keyboard is available,
                    // hence the safe call.
                    keyboardController?.hide()
                    currentOnOpenPreview.value(effect.favoriteId)
                }
                is FavoriteSearchEffect.Feedback -> currentShowFeedback.value?.invoke(effect.message)
                is FavoriteSearchEffect.Error -> currentShowError.value?.invoke(effect.message)
            }
        }
    }
    // Runs only when isMultiSelect changes. Entering multi-select forces focus off the query
    // field, which takes the keyboard away from the bottom toolbar. Leaving multi-select does not
    // restore focus.
    LaunchedEffect(state.isMultiSelect) {
        if (state.isMultiSelect) {
            focusManager.clearFocus(force = true)
        }
    }
    // Each target id is resolved against the current results. If the id is no longer in the list,
    // for example after a new query replaced it, the lookup yields null and that overlay is not
    // drawn, even though the id is still set in state.
    val actionTarget = state.results.firstOrNull { it.id == state.actionTargetId }
    val deleteTarget = state.results.firstOrNull { it.id == state.deleteTargetId }
    val tagTarget = state.results.firstOrNull { it.id == state.tagEditTargetId }
    // Children of this Box are drawn in order, so later overlays sit above earlier ones. The
    // batch-delete confirm is above the single-delete confirm, which is above the tag panel and
    // the action sheet.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(FavoriteSearchPageBackground),
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            FavoriteSearchHeader(
                query = state.query,
                onQueryChange = { onFavoriteSearchQueryChanged(store, it) },
                onBack = onBack,
            )

            // isBlank treats a whitespace-only query like an empty one and shows the initial
            // prompt. In both branches weight(1f) gives the body all the height left under the
            // header.
            if (state.query.isBlank()) {
                FavoriteSearchInitialEmpty(modifier = Modifier.weight(1f))
            } else {
                FavoriteSearchResults(
                    query = state.query,
                    isLoading = state.isLoading,
                    isLoadingMore = state.isLoadingMore,
                    errorMessage = state.errorMessage,
                    results = state.results,
                    hasMore = state.hasMore,
                    isMultiSelect = state.isMultiSelect,
                    selectedIds = state.selectedIds,
                    onLoadMore = { onFavoriteSearchLoadMore(store) },
                    onItemClick = { result -> onFavoriteSearchResultOpen(reporter, store, stateHolder, result) },
                    onMoreClick = { result -> onFavoriteSearchResultActions(store, result) },
                    modifier = Modifier.weight(1f),
                )
            }
        }
        // The toolbar is aligned to the bottom over the list. FavoriteSearchResults adds 96dp of
        // bottom content padding in multi-select so the last card can scroll clear of it.
        if (state.isMultiSelect) {
            FavoriteMultiSelectToolbar(
                selectedCount = state.selectedIds.size,
                batchDeleting = state.isBatchDeleting,
                onDelete = { onFavoriteSearchBatchDelete(store) },
                onCancel = { onFavoriteSearchExitMultiSelect(store) },
                modifier = Modifier.align(Alignment.BottomCenter),
            )
        }
        // The sheet's callbacks capture actionTarget from this composition. Each dispatches an
        // intent carrying that result's id.
        if (actionTarget != null) {
            FavoriteSearchActionSheet(
                result = actionTarget,
                onDismiss = { onFavoriteSearchDismissActions(store) },
                onDownload = { onFavoriteSearchDownload(store, actionTarget) },
                onMultiSelect = { onFavoriteSearchStartMultiSelect(store, actionTarget) },
                onDelete = { onFavoriteSearchDelete(store, actionTarget) },
                onEditTags = { openTagEditorAction(store, actionTarget) },
            )
        }
        // Only the panel's visibility depends on the resolved target. Its tags, selection and
        // creating flag come from the tagEditor fields of state.
        if (tagTarget != null) {
            FavoriteTagSelectionPanel(
                tags = state.tagEditorTags,
                selectedIds = state.tagEditorSelectedIds,
                creating = state.tagEditorCreating,
                onToggleTag = { toggleTagAction(store, it) },
                onCreateTag = { createTagAction(store, it) },
                onDismiss = { closeTagEditorAction(store) },
            )
        }
        // The delete dialog takes no target; ConfirmDelete relies on the id already held in state.
        if (deleteTarget != null) {
            FavoriteSearchDeleteConfirm(
                onDismiss = { dismissDeleteAction(store) },
                onConfirm = { confirmDeleteAction(store) },
            )
        }
        // Driven by a state flag, not by a resolved target. The dialog shows the current selection
        // size and locks its buttons while isBatchDeleting is true.
        if (state.confirmBatchDelete) {
            FavoriteSearchBatchDeleteConfirm(
                selectedCount = state.selectedIds.size,
                isDeleting = state.isBatchDeleting,
                onDismiss = { dismissBatchDeleteAction(store) },
                onConfirm = { confirmBatchDeleteAction(store) },
            )
        }
        // Extra overlay slot drawn above the search page.
        content()
    }
}

/**
 * The bar over the results in multi-select: the selected count, batch delete (disabled while a
 * batch delete runs or nothing is selected) and cancel.
 */
@Composable
internal fun FavoriteMultiSelectToolbar(
    selectedCount: Int,
    batchDeleting: Boolean,
    onDelete: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The background comes before navigationBarsPadding, so the fill extends under the navigation
    // bar while the count and buttons are lifted above it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(FavoriteSearchCardBackground)
            .navigationBarsPadding()
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weighted label takes the free width and pushes both buttons to the end.
        Text(
            text = "已选择 $selectedCount 项",
            modifier = Modifier.weight(1f),
            color = FavoriteSearchPrimaryText,
            style = CozeTokens.Typography.sm14,
        )
        // Cancel is disabled during a batch delete, so multi-select cannot be left mid-delete.
        // Delete also needs at least one selected item: with 0 selected it stays disabled.
        FavoriteSearchDialogButton(text = "取消", modifier = Modifier, enabled = !batchDeleting, onClick = onCancel)
        FavoriteSearchDialogButton(
            text = "删除",
            modifier = Modifier,
            danger = true,
            enabled = !batchDeleting && selectedCount > 0,
            onClick = onDelete,
        )
    }
}

/**
 * Draws all tags as single-line chips in one row that never wraps.
 */
@Composable
private fun FavoriteSearchTags(
    tags: List<FavoriteSearchTagPresentation>,
    modifier: Modifier,
) {
    val spec = favoriteSearchTagStyleSpec
    // The row may grow wider than the box; chips that overflow are clipped.
    Box(
        modifier = modifier.clipToBounds(),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier = Modifier.wrapContentWidth(
                align = Alignment.Start,
                unbounded = true,
            ),
            horizontalArrangement = Arrangement.spacedBy(spec.horizontalGap),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each chip's text is an AnnotatedString that may carry highlight spans. softWrap
            // false and maxLines 1 keep even a long tag on one line inside its 20dp chip.
            tags.forEach { tag ->
                Surface(
                    shape = RoundedCornerShape(spec.radius),
                    color = CozeTheme.colorScheme.cozMgPrimary,
                    modifier = Modifier.height(spec.chipHeight),
                ) {
                    Text(
                        text = tag.text,
                        modifier = Modifier.padding(
                            horizontal = spec.horizontalPadding,
                            vertical = spec.verticalPadding,
                        ),
                        color = CozeTheme.colorScheme.cozFgDim,
                        softWrap = false,
                        maxLines = 1,
                        style = spec.textStyle,
                    )
                }
            }
        }
    }
}

/**
 * Shown as a single lazy-list item. A list item gets no bounded height to fill, so a fixed 545dp
 * box is used to centre the image and text.
 */
@Composable
internal fun FavoriteSearchEmptyResult() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(545.dp),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The loading and error slots are the same 106dp empty boxes as the image size, so the
            // layout does not shift when the image loads or fails.
            CozeAnimatedImage(
                url = "file:///android_asset/static/image/empty.68b1b472.png",
                contentDescription = null,
                modifier = Modifier.size(106.dp),
                contentScale = ContentScale.Fit,
                onMeasured = { _, _ -> },
                loading = { Box(Modifier.size(106.dp)) },
                error = { Box(Modifier.size(106.dp)) },
                cacheScope = null,
            )
            // Medium weight is applied on top of base16 with copy, leaving the rest of the token's
            // style unchanged.
            Text(
                text = "暂无搜索结果",
                color = FavoriteSearchPrimaryText,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            )
        }
    }
}

/**
 * Auto-focusing search field with a clear button and a Search IME action.
 */
@Composable
fun FavoriteSearchInput(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
) {
    // The FocusRequester is remembered so the same instance stays attached to the field across
    // recompositions. The launch effect below is keyed on Unit, so it runs on first composition
    // only, not on every text change.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Focus the field and show the keyboard, then repeat once after a short delay.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
        keyboardController?.show()
        delay(120)
        focusRequester.requestFocus()
        keyboardController?.show()
    }
    // onValueChange is wrapped with queryChangeAction, so a callback that repeats the current text
    // is dropped. With value "cat", "cat" is ignored and "cats" is forwarded. The Search IME
    // action only clears focus and hides the keyboard; results follow from query changes, not from
    // this key.
    CozeInput(
        value = value,
        onValueChange = remember(value, onValueChange) { { nextValue -> queryChangeAction(value, onValueChange, nextValue) } },
        modifier = modifier,
        variant = InputVariant.Filled,
        containerHeight = 44.dp,
        backgroundColor = FavoriteSearchInputBackground,
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        placeholder = placeholder,
        suffix =
            if (value.isNotEmpty()) {
                {
                    // The clear button calls onValueChange("") directly rather than going through
                    // queryChangeAction.
                    Surface(
                        modifier = Modifier.size(20.dp).clickable { onValueChange("") },
                        shape = RoundedCornerShape(999.dp),
                        color = FavoriteSearchClearBackground,
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Close,
                            contentDescription = null,
                        )
                    }
                }
            } else {
                // Without text no suffix is passed, so the clear button appears only once
                // something has been typed.
                null
            },
        contentPadding = PaddingValues(horizontal = CozeTokens.Spacing.s4),
        contentTextStyle = CozeTokens.Typography.base16,
        textColor = FavoriteSearchPrimaryText,
        placeholderColor = FavoriteSearchMutedText,
        cursorColor = FavoriteSearchPrimaryText,
        enabled = true,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { clearFocusAndHideKeyboard(focusManager, keyboardController, this) }),
        focusRequester = focusRequester,
    )
}

/**
 * One full-width tappable row with a 16dp icon and a label. Vertical padding sits inside the
 * clickable, so the whole padded height responds to taps.
 */
@Composable
internal fun FavoriteSearchActionRow(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .cozeClickable(onClick = onClick)
                .padding(vertical = CozeTokens.Spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = FavoriteSearchPrimaryText,
        )
        Text(
            text = label,
            color = FavoriteSearchPrimaryText,
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
        )
    }
}

/**
 * Labels for FavoriteSearchLoadMore: the first while a page is loading, the second otherwise.
 */
private const val FAVORITE_SEARCH_LOADING_TEXT = "\u52a0\u8f7d\u4e2d"
private const val FAVORITE_SEARCH_LOAD_MORE_TEXT = "\u52a0\u8f7d\u66f4\u591a"

/**
 * Pill-shaped button. The fill and text colour checks test the disabled state before the danger
 * flag, so a disabled danger button gets the subtle fill and muted text. Its border checks only
 * the danger flag and keeps the danger colour.
 */
@Composable
private fun FavoriteSearchDialogButton(
    text: String,
    modifier: Modifier,
    danger: Boolean = false,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    Surface(
        modifier = modifier.cozeClickable(enabled = enabled, onClick = onClick),
        shape = RoundedCornerShape(999.dp),
        color =
            when {
                !enabled -> FavoriteSearchSubtleBackground
                danger -> FavoriteSearchDangerText
                else -> FavoriteSearchPageBackground
            },
        border =
            BorderStroke(
                0.5.dp,
                if (danger) FavoriteSearchDangerText else FavoriteSearchBorderColor
            )
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(vertical = CozeTokens.Spacing.s3),
            color =
                when {
                    !enabled -> FavoriteSearchMutedText
                    danger -> FavoriteSearchCardBackground
                    else -> FavoriteSearchPrimaryText
                },
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Full-width pill for paging. Clicks are disabled while loading, and a progress bar is added above
 * the label in that state.
 */
@Composable
internal fun FavoriteSearchLoadMore(isLoading: Boolean, onClick: () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth().cozeClickable(enabled = !isLoading, onClick = onClick),
        shape = RoundedCornerShape(999.dp),
        color = FavoriteSearchCardBackground,
        border = BorderStroke(0.5.dp, FavoriteSearchBorderColor)
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (isLoading) {
                LinearProgressIndicator(
                    modifier = Modifier.fillMaxWidth(),
                    color = FavoriteSearchPrimaryText,
                    backgroundColor = FavoriteSearchBorderColor
                )
            }
            Text(
                text = if (isLoading) FAVORITE_SEARCH_LOADING_TEXT else FAVORITE_SEARCH_LOAD_MORE_TEXT,
                color = FavoriteSearchSecondaryText,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium)
            )
        }
    }
}

/**
 * Fixed-height card for one result. Its inner pieces are sized from favoriteSearchCardLayoutSpec.
 */
@Composable
internal fun FavoriteSearchResultCard(
    result: FavoriteSearchResult,
    query: String,
    selectable: Boolean,
    isSelected: Boolean,
    onClick: (FavoriteSearchResult) -> Unit,
    onOpenActions: (FavoriteSearchResult) -> Unit,
) {
    val previewPainter = favoritePreviewPainter(result.previewUrl, result.sourceName)
    val highlightColor = CozeTheme.colorScheme.cozFgHighlightYellow
    // The highlighted presentation is rebuilt only when the title, description, tags, query or
    // highlight colour change. Scrolling and selection changes reuse it.
    val presentation = remember(
        result.title,
        result.description,
        result.tags,
        query,
        highlightColor,
    ) {
        favoriteSearchResultPresentation(
            title = favoriteDisplayTitle(result.title),
            summary = result.description,
            tags = result.tags,
            query = query,
            highlightColor = highlightColor,
        )
    }
    val layoutSpec = favoriteSearchCardLayoutSpec
    // Remembered so the click lambda keeps its identity while onClick and result are unchanged.
    val onCardClick = remember(onClick, result) { { onClick(result) } }
    // A card tap calls onClick in both normal and multi-select mode. The selection box drawn later
    // has no click handler of its own.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable(onClick = onCardClick),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = if (isSelected) {
            FavoriteSearchSubtleBackground
        } else {
            FavoriteSearchCardBackground
        },
        border = BorderStroke(
            width = if (isSelected) 1.dp else 0.5.dp,
            color = if (isSelected) {
                FavoriteSearchPrimaryText
            } else {
                FavoriteSearchBorderColor
            },
        ),
    ) {
        // 188dp total is the 144dp main section plus the 44dp footer. clipToBounds cuts off
        // anything that measures taller.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(layoutSpec.cardHeight)
                .clipToBounds(),
        ) {
            // Inside the padding, the weighted content box gets whatever height is left after the
            // spacer and the 20dp tag row.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(layoutSpec.mainSectionHeight)
                    .padding(
                        start = layoutSpec.mainHorizontalPadding,
                        top = layoutSpec.mainTopPadding,
                        end = layoutSpec.mainHorizontalPadding,
                        bottom = layoutSpec.mainBottomPadding,
                    ),
            ) {
                // The Box lets the checkbox or ellipsis icon overlay the top end of the text row
                // instead of taking layout space beside it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .clipToBounds(),
                ) {
                    Row(
                        modifier = Modifier.fillMaxSize(),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
                    ) {
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // The title has more end padding when there is no preview. That keeps
                            // it clear of the 20dp icon or checkbox overlaid at the box's top end;
                            // with a preview, the image column sits under that overlay instead.
                            Text(
                                text = presentation.title,
                                color = FavoriteSearchPrimaryText,
                                style = CozeTokens.Typography.base16Medium.copy(
                                    lineHeight = 20.sp,
                                ),
                                maxLines = layoutSpec.titleMaxLines,
                                overflow = TextOverflow.Ellipsis,
                                modifier = Modifier.padding(
                                    end = if (previewPainter != null) {
                                        CozeTokens.Spacing.s4
                                    } else {
                                        CozeTokens.Spacing.s8
                                    },
                                ),
                            )
                            // The summary is the plain description with no match highlighting. The
                            // zero-width breaks let text without spaces wrap, so the two-line
                            // limit and ellipsis apply.
                            Text(
                                text = presentation.summary.withBreakOpportunities(),
                                color = FavoriteSearchSecondaryText,
                                style = CozeTokens.Typography.sm14.copy(
                                    lineHeight = 18.sp,
                                ),
                                maxLines = layoutSpec.summaryMaxLines,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                        // The 70dp preview is cropped to a square and aligned to the bottom of the
                        // row. It is clipped before the border is drawn, so the border follows the
                        // rounded shape.
                        if (previewPainter != null) {
                            Image(
                                painter = previewPainter,
                                contentDescription = null,
                                contentScale = ContentScale.Crop,
                                modifier = Modifier
                                    .align(Alignment.Bottom)
                                    .size(70.dp)
                                    .clip(RoundedCornerShape(CozeTokens.Radius.roundedLg))
                                    .border(
                                        width = 0.5.dp,
                                        color = FavoriteSearchBorderColor,
                                        shape = RoundedCornerShape(
                                            CozeTokens.Radius.roundedLg,
                                        ),
                                    ),
                            )
                        }
                    }
                    // Multi-select shows a 20dp checkbox. Otherwise an ellipsis icon opens the
                    // action sheet for this result.
                    if (selectable) {
                        Surface(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .size(20.dp),
                            shape = RoundedCornerShape(4.dp),
                            color = if (isSelected) {
                                FavoriteSearchPrimaryText
                            } else {
                                FavoriteSearchCardBackground
                            },
                            border = BorderStroke(
                                1.dp,
                                if (isSelected) {
                                    FavoriteSearchPrimaryText
                                } else {
                                    FavoriteSearchTertiaryText
                                },
                            ),
                        ) {
                            FavoriteSearchResultCardSelectionMark(isSelected = isSelected)
                        }
                    } else {
                        Icon(
                            imageVector = CozeIcons.ellipsis,
                            contentDescription = "更多",
                            tint = FavoriteSearchTertiaryText,
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .size(20.dp)
                                .cozeClickable(onClick = {
                                    onOpenActions(result)
                                }),
                        )
                    }
                }
                // A plain Box used as a fixed-height spacer between the content and the tag row.
                Box(modifier = Modifier.height(layoutSpec.contentToTagsSpacing))
                FavoriteSearchTags(
                    tags = presentation.tags,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(layoutSpec.tagRegionHeight),
                )
            }
            // Footer row: the source icon, then the source name taking the free width with
            // ellipsis, then the creation time only when it is not blank.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(layoutSpec.footerHeight)
                    .background(FavoriteSearchSubtleBackground)
                    .padding(
                        horizontal = CozeTokens.Spacing.s4,
                        vertical = CozeTokens.Spacing.s2,
                    ),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                FavoriteSearchSourceIcon(result = result)
                Text(
                    text = result.sourceName,
                    modifier = Modifier.weight(1f),
                    color = FavoriteSearchSecondaryText,
                    style = CozeTokens.Typography.xs12,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                if (result.createTime.isNotBlank()) {
                    Text(
                        text = "· ${result.createTime}",
                        color = FavoriteSearchSecondaryText,
                        style = CozeTokens.Typography.xs12,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}

/**
 * The icon URL is derived from the source name, the title and the item's icon kind. A painter is
 * shown when one exists; otherwise the function falls through to a type icon.
 */
@Composable
private fun FavoriteSearchSourceIcon(result: FavoriteSearchResult) {
    val sourcePainter = favoriteSourcePainter(
        favoriteSourceIconUrl(result.sourceName, result.title, result.itemType.sourceIconKind()),
        result.sourceName,
    )
    if (sourcePainter != null) {
        Box(
            modifier = Modifier
                .size(14.dp)
                .clip(RoundedCornerShape(4.dp)),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = sourcePainter,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.size(14.dp),
            )
        }
        // Returns early so the type icon below is not also drawn.
        return
    }

    // This is reached only when no source painter exists. Images and documents get their own
    // icons, and podcasts the audio file icon.
    Icon(
        imageVector = when (result.itemType) {
            FavoriteSearchItemType.Image -> CozeIcons.image
            FavoriteSearchItemType.Document -> CozeIcons.file
            FavoriteSearchItemType.Podcast -> CozeIcons.fileMusic
        },
        contentDescription = null,
        tint = FavoriteSearchSecondaryText,
        modifier = Modifier.size(14.dp),
    )
}

/**
 * A blank source name falls back by type: only Image gets its own text, and both Document and
 * Podcast get the other text.
 */
private fun favoriteFallbackSummary(result: FavoriteSearchResult): String {
    // A named source is shown as it is; without one the summary is split by item type.
    return result.sourceName.ifBlank {
        if (result.itemType == FavoriteSearchItemType.Image) {
            "图片知识库"
        } else {
            "文档知识库"
        }
    }
}

@Composable
private fun favoriteSourcePainter(
    iconUrl: String?,
    sourceName: String,
): Painter? {
    // Null is returned for a null or blank iconUrl, and while the icon cannot be loaded, so the
    // item-type icon shows then.
    if (iconUrl.isNullOrBlank()) return null
    return rememberCozeImagePainter(iconUrl)
}

/**
 * One-to-one mapping. Because the when is exhaustive, adding an item type stops compilation here
 * until it is mapped.
 */
private fun FavoriteSearchItemType.sourceIconKind(): FavoriteSourceIconKind = when (this) {
    FavoriteSearchItemType.Document -> FavoriteSourceIconKind.Document
    FavoriteSearchItemType.Image -> FavoriteSourceIconKind.Image
    FavoriteSearchItemType.Podcast -> FavoriteSourceIconKind.Podcast
}

/** The mark sits on the selected box's primary fill, so it takes the card's background. */
@Composable
private fun singleSelectMarkTint(): Color = FavoriteSearchCardBackground

/**
 * Draws nothing when unselected, so an unselected box shows only its border.
 */
@Composable
private fun FavoriteSearchResultCardSelectionMark(isSelected: Boolean) {
    if (!isSelected) return
    Icon(
        painter = painterResource(R.drawable.coze_icons_selected),
        contentDescription = null,
        tint = singleSelectMarkTint(),
        modifier = Modifier.size(14.dp),
    )
}

/**
 * A blank input becomes "-". For the rest, a zero-width space is appended after every character
 * except the last, so "ab" becomes 'a', ZWSP, 'b'. The empty SpanStyle adds no visible styling.
 */
private fun AnnotatedString.Builder.FavoriteSearchTextBody(
    text: String,
) {
    val breakStyle = SpanStyle()
    val safeText = text.ifBlank { "-" }
    for (breakIndex in safeText.indices) {
        append(safeText[breakIndex])
        if (breakIndex < safeText.lastIndex) {
            withStyle(breakStyle) {
                append("\u200B")
            }
        }
    }
}

// Inserts zero-width spaces between characters so the text can wrap at any position.
private fun String.withBreakOpportunities(): AnnotatedString {
    return buildAnnotatedString {
        FavoriteSearchTextBody(text = this@withBreakOpportunities)
    }
}

/**
 * The when picks one body with this precedence: loading, then error, then empty, then results. An
 * errorMessage therefore hides any results held at the same time, and loading hides both.
 */
@Composable
private fun FavoriteSearchResults(
    query: String,
    isLoading: Boolean,
    isLoadingMore: Boolean,
    errorMessage: String?,
    results: List<FavoriteSearchResult>,
    hasMore: Boolean,
    isMultiSelect: Boolean,
    selectedIds: Set<String>,
    onLoadMore: () -> Unit,
    onItemClick: (FavoriteSearchResult) -> Unit,
    onMoreClick: (FavoriteSearchResult) -> Unit,
    modifier: Modifier = Modifier
) {
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(
            start = CozeTokens.Spacing.s4,
            top = 0.dp,
            end = CozeTokens.Spacing.s4,
            // Leaves room for the multi-select action bar
            bottom = if (isMultiSelect) 96.dp else 0.dp
        ),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)
    ) {
        when {
            isLoading -> {
                item {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(vertical = CozeTokens.Spacing.s2),
                        horizontalArrangement = Arrangement.spacedBy(
                            CozeTokens.Spacing.s2,
                            Alignment.CenterHorizontally
                        )
                    ) {
                        Text(
                            text = "\u641c\u7d22\u4e2d\u2026",
                            color = FavoriteSearchTertiaryText,
                            style = CozeTokens.Typography.xs12
                        )
                    }
                }
                // Three placeholder cards under the searching label stand in for results.
                items(3) { FavoriteSearchSkeletonCard() }
            }
            errorMessage != null -> item { FavoriteSearchErrorResult(errorMessage) }
            results.isEmpty() -> item { FavoriteSearchEmptyResult() }
            else -> {
                // Result ids are used as lazy-list keys, so they must be unique within results.
                // Keys let Compose keep each card's state when the list changes.
                items(
                    items = results,
                    key = { result -> result.id }
                ) { item ->
                    FavoriteSearchResultCard(
                        result = item,
                        query = query,
                        selectable = isMultiSelect,
                        isSelected = item.id in selectedIds,
                        onClick = onItemClick,
                        onOpenActions = onMoreClick,
                    )
                }
                // The paging footer appears only when hasMore is true. It shows a spinner while a
                // page loads; otherwise tappable text dispatches LoadMore through onLoadMore.
                if (hasMore) {
                    item {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center
                        ) {
                            if (isLoadingMore) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(18.dp),
                                    color = CozeTheme.colorScheme.brand3,
                                    strokeWidth = 1.8.dp
                                )
                            } else {
                                Text(
                                    text = "\u52a0\u8f7d\u66f4\u591a",
                                    modifier = Modifier.clickable(onClick = onLoadMore),
                                    color = CozeTheme.colorScheme.brand3,
                                    style = CozeTokens.Typography.xs12
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Error card: an alert icon, a fixed heading and the store's message.
 */
@Composable
internal fun FavoriteSearchErrorResult(message: String) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = FavoriteSearchCardBackground,
        border = BorderStroke(0.5.dp, FavoriteSearchBorderColor)
    ) {
        Column(
            modifier = Modifier.padding(CozeTokens.Spacing.s5),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)
        ) {
            Icon(
                imageVector = CozeIcons.circleAlert,
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                tint = FavoriteSearchDangerText
            )
            Text(
                text = "\u641c\u7d22\u5931\u8d25",
                color = FavoriteSearchPrimaryText,
                style = CozeTokens.Typography.base16
            )
            Text(
                text = message,
                color = FavoriteSearchTertiaryText,
                style = CozeTokens.Typography.sm14
            )
        }
    }
}

/**
 * Static loading placeholder made of spinners and skeleton bars. It takes no data.
 */
@Composable
internal fun FavoriteSearchSkeletonCard() {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = FavoriteSearchCardBackground,
        border = BorderStroke(0.5.dp, FavoriteSearchBorderColor)
    ) {
        Box(modifier = Modifier.padding(CozeTokens.Spacing.s4).fillMaxWidth()) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterStart).size(18.dp), color = CozeTheme.colorScheme.brand3, strokeWidth = 1.8.dp)
            Column(
                modifier = Modifier.padding(start = 28.dp),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)
            ) {
                Row(horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)) {
                    CircularProgressIndicator(modifier = Modifier.size(56.dp), color = CozeTheme.colorScheme.brand3, strokeWidth = 1.8.dp)
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            SkeletonBox(modifier = Modifier.width(120.dp).height(12.dp))
                            SkeletonBox(modifier = Modifier.width(16.dp).height(12.dp))
                            SkeletonBox(modifier = Modifier.width(64.dp).height(12.dp))
                        }
                        SkeletonBox(modifier = Modifier.fillMaxWidth(0.75f).height(12.dp))
                    }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2)) {
                    SkeletonBox(modifier = Modifier.width(48.dp).height(20.dp))
                    SkeletonBox(modifier = Modifier.width(40.dp).height(20.dp))
                }
            }
        }
    }
}

// Handlers the favorite search screen wires to its search bar, results list and action sheets.
private fun onFavoriteSearchQueryChanged(store: FavoriteSearchStore, query: String) {
    store.dispatch(FavoriteSearchIntent.QueryChanged(query))
}

private fun onFavoriteSearchLoadMore(store: FavoriteSearchStore) {
    store.dispatch(FavoriteSearchIntent.LoadMore)
}

/**
 * Sends two tracking events, then dispatches OpenResult. The query and the item's position are
 * read from the State at click time, so they match what the user saw when tapping.
 */
private fun onFavoriteSearchResultOpen(
    reporter: FavoriteProductTrackingReporter,
    store: FavoriteSearchStore,
    state: State<FavoriteSearchUiState>,
    item: FavoriteSearchResult
) {
    reporter.reportSafely("claw_file_action", favoriteFileOpenProperties(item))
    val query = state.value.query
    // Position of the opened item in the current results, -1 when absent
    val index = state.value.results.indexOfFirst { it.id == item.id }
    reporter.reportSafely("coze_search_action", favoriteSearchResultProperties(item, query, index))
    store.dispatch(FavoriteSearchIntent.OpenResult(item.id))
}

private fun onFavoriteSearchResultActions(store: FavoriteSearchStore, item: FavoriteSearchResult) {
    store.dispatch(FavoriteSearchIntent.OpenActions(item.id))
}

private fun onFavoriteSearchBatchDelete(store: FavoriteSearchStore) {
    store.dispatch(FavoriteSearchIntent.RequestBatchDelete)
}

private fun onFavoriteSearchExitMultiSelect(store: FavoriteSearchStore) {
    store.dispatch(FavoriteSearchIntent.ExitMultiSelect)
}

private fun onFavoriteSearchDismissActions(store: FavoriteSearchStore) {
    store.dispatch(FavoriteSearchIntent.DismissActions)
}

private fun onFavoriteSearchDownload(store: FavoriteSearchStore, result: FavoriteSearchResult) {
    store.dispatch(FavoriteSearchIntent.Download(result.id))
}

private fun onFavoriteSearchDelete(store: FavoriteSearchStore, result: FavoriteSearchResult) {
    store.dispatch(FavoriteSearchIntent.RequestDelete(result.id))
}

private fun onFavoriteSearchStartMultiSelect(store: FavoriteSearchStore, result: FavoriteSearchResult) {
    store.dispatch(FavoriteSearchIntent.StartMultiSelect(result.id))
}

private fun openTagEditorAction(store: FavoriteSearchStore, result: FavoriteSearchResult) {
    store.dispatch(FavoriteSearchIntent.OpenTagEditor(result.id))
}

private fun toggleTagAction(store: FavoriteSearchStore, tag: String) {
    store.dispatch(FavoriteSearchIntent.ToggleTag(tag))
}

private fun createTagAction(store: FavoriteSearchStore, name: String) {
    store.dispatch(FavoriteSearchIntent.CreateTag(name))
}

private fun closeTagEditorAction(store: FavoriteSearchStore) {
    store.dispatch(FavoriteSearchIntent.CloseTagEditor)
}

private fun dismissDeleteAction(store: FavoriteSearchStore) {
    store.dispatch(FavoriteSearchIntent.DismissDelete)
}

private fun confirmDeleteAction(store: FavoriteSearchStore) {
    store.dispatch(FavoriteSearchIntent.ConfirmDelete)
}

private fun dismissBatchDeleteAction(store: FavoriteSearchStore) {
    store.dispatch(FavoriteSearchIntent.DismissBatchDelete)
}

private fun confirmBatchDeleteAction(store: FavoriteSearchStore) {
    store.dispatch(FavoriteSearchIntent.ConfirmBatchDelete)
}

/**
 * Forwards only real changes. With query "ab", nextQuery "ab" does nothing and "abc" calls
 * onQueryChange("abc").
 */
private fun queryChangeAction(query: String, onQueryChange: (String) -> Unit, nextQuery: String) {
    if (nextQuery != query) onQueryChange(nextQuery)
}

/**
 * Runs the same pair of calls as the OpenPreview effect: clear focus first, then hide the
 * keyboard.
 */
private fun clearFocusAndHideKeyboard(
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    scope: KeyboardActionScope,
) {
    focusManager.clearFocus()
    keyboardController?.hide()
}

/**
 * Prompt shown before any query is typed, centred in the height the weight modifier gives it, with
 * a 30dp search icon.
 */
@Composable
private fun FavoriteSearchInitialEmpty(modifier: Modifier = Modifier) {
    BoxWithConstraints(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        CozeEmpty(
            title = "搜索收藏的内容",
            description = "输入标题关键词或内容关键词来检索收藏",
            mediaSize = FavoriteSearchEmptyVerticalGapSpec.iconSize,
            media = {
                Icon(
                    painter = painterResource(R.drawable.coze_icon_search_empty_center),
                    contentDescription = "搜索",
                )
            },
        )
    }
}

private fun favoriteSearchResultKey(result: FavoriteSearchResult): Any = result.id

private fun resultClickAction(
    onResultClick: (FavoriteSearchResult) -> Unit,
    result: FavoriteSearchResult,
) {
    onResultClick(result)
}

/**
 * Copies value, wrapping each range in a medium-weight span of highlightColor. Ranges must be
 * ascending, must not overlap and must lie inside value, or substring throws. Example: value "Cat
 * cat" with ranges [0..2, 4..6] gives highlighted "Cat", plain " ", highlighted "cat", then an
 * empty tail.
 */
private fun highlightedFavoriteText(
    value: String,
    ranges: List<IntRange>,
    highlightColor: Color,
): AnnotatedString =
    buildAnnotatedString {
        var cursor = 0
        ranges.forEach { range ->
            append(value.substring(cursor, range.first))
            withStyle(SpanStyle(color = highlightColor, fontWeight = FontWeight.Medium)) {
                append(value.substring(range))
            }
            cursor = range.last + 1
        }
        append(value.substring(cursor))
    }

/**
 * Keeps the order of the results, drops ids that are not selected, and collapses duplicates.
 * Results [a, b, a, c] with selection {a, c, z} give [a, c]; z is dropped because it is not among
 * the results.
 */
internal fun favoriteSearchBatchDeleteIds(
    resultIds: List<String>,
    selectedIds: Set<String>,
): List<String> =
    resultIds
        .filter(selectedIds::contains)
        .distinct()

/**
 * Highlights matches in the title and in each tag. The summary is passed through unhighlighted.
 */
internal fun favoriteSearchResultPresentation(
    title: String,
    summary: String,
    tags: List<String>,
    query: String,
    highlightColor: Color,
): FavoriteSearchResultPresentation =
    FavoriteSearchResultPresentation(
        title = highlightedFavoriteText(
            value = title,
            ranges = favoriteSearchLiteralHighlightRanges(title, query),
            highlightColor = highlightColor,
        ),
        summary = summary,
        tags = tags.map { tag ->
            FavoriteSearchTagPresentation(
                text = highlightedFavoriteText(
                    value = tag,
                    ranges = favoriteSearchLiteralHighlightRanges(tag, query),
                    highlightColor = highlightColor,
                ),
            )
        },
    )

/**
 * Scans left to right and jumps past each match, so matches never overlap: "aaaa" with query "aa"
 * gives [0..1, 2..3]. An empty query, or one longer than the text, gives no ranges. Each character
 * maps to exactly one code unit, so a match spans query.length characters of the text.
 */
internal fun favoriteSearchLiteralHighlightRanges(
    text: String,
    query: String,
): List<IntRange> {
    if (query.isEmpty()) return emptyList()
    return buildList {
        var start = 0
        while (start <= text.length - query.length) {
            if (text.matchesJsLegacyRegexIgnoreCase(query, start)) {
                val endExclusive = start + query.length
                add(start until endExclusive)
                start = endExclusive
            } else {
                start += 1
            }
        }
    }
}

/**
 * True when every query code unit equals the text's unit at the same offset after
 * canonicalisation. The caller keeps startIndex + query.length within the text.
 */
private fun String.matchesJsLegacyRegexIgnoreCase(
    query: String,
    startIndex: Int,
): Boolean =
    query.indices.all { queryIndex ->
        this[startIndex + queryIndex].jsLegacyRegexCanonicalCodeUnit() == query[queryIndex].jsLegacyRegexCanonicalCodeUnit()
    }

/**
 * Canonicalises the UTF-16 code unit, not a full code point, so surrogate halves are mapped
 * independently.
 */
private fun Char.jsLegacyRegexCanonicalCodeUnit(): Int =
    favoriteSearchJsLegacyCanonicalCodeUnit(code)

// Binary search over (first, last, step, delta) range entries, then over (codeUnit, mapped) single entries.
private fun favoriteSearchJsLegacyCanonicalCodeUnit(codeUnit: Int): Int {
    // Ranges are searched first. A code unit inside a range returns there, either shifted by delta
    // or unchanged when its offset from first is not a multiple of step, and singles are then
    // never consulted. With a made-up entry (10, 20, 2, 5), 14 maps to 19 and 15 stays 15.
    var rangeLow = 0
    var rangeHigh = (FavoriteSearchJsLegacyRegexCaseData.ranges.size/4) - 1
    while (rangeLow <= rangeHigh) {
        // ushr 1 halves the sum as an unsigned value, so the midpoint stays correct even if low +
        // high overflowed Int.
        val mid = (rangeLow + rangeHigh) ushr 1
        val rangeOffset = mid*4
        val first = FavoriteSearchJsLegacyRegexCaseData.ranges[rangeOffset]
        val last = FavoriteSearchJsLegacyRegexCaseData.ranges[rangeOffset + 1]
        when {
            codeUnit < first -> rangeHigh = mid - 1
            codeUnit > last -> rangeLow = mid + 1
            else -> {
                // Each range entry's step must be non-zero, or this remainder throws
                // ArithmeticException.
                if ((codeUnit - first) % FavoriteSearchJsLegacyRegexCaseData.ranges[rangeOffset + 2] != 0) return codeUnit
                return codeUnit + FavoriteSearchJsLegacyRegexCaseData.ranges[rangeOffset + 3]
            }
        }
    }

    // Singles are pairs sorted by their first value. A hit returns the paired value directly.
    var low = 0
    var high = (FavoriteSearchJsLegacyRegexCaseData.singles.size/2) - 1
    while (low <= high) {
        val mid = (low + high) ushr 1
        val offset = mid*2
        when {
            codeUnit < FavoriteSearchJsLegacyRegexCaseData.singles[offset] -> high = mid - 1
            codeUnit > FavoriteSearchJsLegacyRegexCaseData.singles[offset] -> low = mid + 1
            else -> return FavoriteSearchJsLegacyRegexCaseData.singles[offset + 1]
        }
    }
    // A code unit found in neither table is its own canonical form.
    return codeUnit
}

/**
 * Dismissing the dialog and pressing cancel both call onDismiss. Confirm dispatches without an id,
 * so the store acts on the target it already holds.
 */
@Composable
private fun FavoriteSearchDeleteConfirm(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    CozeAlert(
        true,
        onDismiss = onDismiss,
        title = "确认删除该收藏吗?",
        message = "确认后将删除,此操作不可恢复",
        buttons = listOf(
            AlertButton(text = "取消", role = AlertButtonRole.Cancel, onClick = onDismiss),
            AlertButton(text = "删除", role = AlertButtonRole.Destructive, onClick = onConfirm),
        ),
    )
}

@Composable
private fun FavoriteSearchBatchDeleteConfirm(
    selectedCount: Int,
    isDeleting: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // While isDeleting is true, outside dismissal and cancel do nothing, the confirm label
    // switches, and confirm is ignored. Confirm also does nothing when selectedCount is 0. All
    // three lambdas are re-remembered when these inputs change.
    val dismissRequest = remember(isDeleting, onDismiss) { { if (!isDeleting) onDismiss() } }
    CozeAlert(
        true,
        onDismiss = dismissRequest,
        title = "确认删除选中的收藏吗？",
        message = "确认后将删除 $selectedCount 个收藏，此操作不可恢复",
        buttons = listOf(
            AlertButton(
                text = "取消",
                role = AlertButtonRole.Cancel,
                onClick = remember(onDismiss, isDeleting) { { if (!isDeleting) onDismiss() } },
            ),
            AlertButton(
                text = if (isDeleting) "删除中" else "删除",
                role = AlertButtonRole.Destructive,
                onClick = remember(isDeleting, selectedCount, onConfirm) {
                    { if (!isDeleting && selectedCount > 0) onConfirm() }
                },
            ),
        ),
    )
}

/**
 * Sizes for the initial prompt; iconSize is passed to CozeEmpty as its media size.
 */
private object FavoriteSearchEmptyVerticalGapSpec {
    val iconSize = 30.dp
}

// Batch delete dialog clicks are ignored while the deletion is still running.
private fun batchDeleteDismissRequest(isLoading: Boolean, onAction: () -> Unit): () -> Unit = {
    if (!isLoading) {
        onAction()
    }
}

private fun batchDeleteCancelClick(isLoading: Boolean, onAction: () -> Unit): () -> Unit = {
    if (!isLoading) {
        onAction()
    }
}

/**
 * Confirm fires only when not loading and count is positive: (false, 2) runs onAction, while
 * (false, 0) and (true, 2) do nothing.
 */
private fun batchDeleteConfirmClick(isLoading: Boolean, count: Int, onAction: () -> Unit): () -> Unit  = {
    if (!isLoading) {
        if (count > 0) {
            onAction()
        }
    }
}

/**
 * Returns a new set and leaves the input unchanged. {a, b} with b gives {a}; {a} with c gives {a,
 * c}.
 */
fun toggleFavoriteSearchSelection(selectedIds: Set<String>, id: String): Set<String> =
    if (id in selectedIds) {
        selectedIds - id
    } else {
        selectedIds + id
    }

/**
 * Copies the domain item field by field. The type is kept both as itemType and as a
 * FavoriteSearchType, and the exhaustive when forces every new item type to be mapped here.
 */
fun FavoriteSearchItem.toSearchResult(): FavoriteSearchResult =
    FavoriteSearchResult(
        id = id,
        itemType = type,
        type = when (type) {
            FavoriteSearchItemType.Image -> FavoriteSearchType.Image
            FavoriteSearchItemType.Podcast -> FavoriteSearchType.Podcast
            FavoriteSearchItemType.Document -> FavoriteSearchType.Document
        },
        title = title,
        description = description,
        tags = tags,
        tagIds = tagIds,
        sourceName = sourceName,
        createTime = createTime,
        previewUrl = previewUrl,
        relatedUri = relatedUri,
        downloadUrl = downloadUrl,
        source = source
    )

/**
 * Each colour is a composable getter that reads the theme on every access, so it follows theme
 * changes. The input and subtle backgrounds share the same theme colour. The danger colour comes
 * from MaterialTheme's error colour, not from the Coze colour scheme.
 */
internal val FavoriteSearchPageBackground: Color
    @Composable get() = CozeTheme.colorScheme.bg2

internal val FavoriteSearchCardBackground: Color
    @Composable get() = CozeTheme.colorScheme.bg1

private val FavoriteSearchInputBackground: Color
    @Composable get() = CozeTheme.colorScheme.alphaBlack95

private val FavoriteSearchClearBackground: Color
    @Composable get() = CozeTheme.colorScheme.alphaBlack60

internal val FavoriteSearchSubtleBackground: Color
    @Composable get() = CozeTheme.colorScheme.alphaBlack95

internal val FavoriteSearchPrimaryText: Color
    @Composable get() = CozeTheme.colorScheme.text1

private val FavoriteSearchSecondaryText: Color
    @Composable get() = CozeTheme.colorScheme.text2

internal val FavoriteSearchTertiaryText: Color
    @Composable get() = CozeTheme.colorScheme.text3

private val FavoriteSearchMutedText: Color
    @Composable get() = CozeTheme.colorScheme.text5

internal val FavoriteSearchBorderColor: Color
    @Composable get() = CozeTheme.colorScheme.border2

private val FavoriteSearchDangerText: Color
    @Composable get() = MaterialTheme.colors.error
