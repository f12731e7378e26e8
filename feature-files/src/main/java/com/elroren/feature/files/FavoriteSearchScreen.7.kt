package com.elroren.feature.files

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert

val favoriteSearchCardLayoutSpec: FavoriteSearchCardLayoutSpec = FavoriteSearchCardLayoutSpec()
val favoriteSearchTagStyleSpec: FavoriteSearchTagStyleSpec = FavoriteSearchTagStyleSpec()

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

private fun queryChangeAction(query: String, onQueryChange: (String) -> Unit, nextQuery: String) {
    // Skips the callback when the text has not changed.
    if (nextQuery != query) onQueryChange(nextQuery)
}

private fun clearFocusAndHideKeyboard(
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    scope: KeyboardActionScope,
) {
    focusManager.clearFocus()
    keyboardController?.hide()
}

@Composable
private fun FavoriteSearchInitialEmpty(modifier: Modifier = Modifier) {
    BoxWithConstraints(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        StatelessEmptyView(
            title = "搜索收藏的内容",
            message = "输入标题关键词或内容关键词来检索收藏",
            iconSize = FavoriteSearchEmptyVerticalGapSpec.iconSize,
            icon = {
                Icon(
                    painter = painterResource(R.drawable.coze_icon_search_empty_center),
                    contentDescription = "搜索",
                )
            },
        )
    }
}

/**
 * Keys must be unique within the list, as Compose lazy list keys are required to be.
 */
private fun favoriteSearchResultKey(result: FavoriteSearchResult): Any = result.id

private fun resultClickAction(
    onResultClick: (FavoriteSearchResult) -> Unit,
    result: FavoriteSearchResult,
) {
    onResultClick(result)
}

@Composable
private fun FavoriteSearchSourceIcon(
    result: FavoriteSearchResult,
) {
    FavoriteSourceIcon(
        sourceName = result.sourceName,
        title = result.title,
        iconKind = when (result.type) {
            FavoriteSearchType.Image -> FavoriteSourceIconKind.Image
            FavoriteSearchType.Podcast -> FavoriteSourceIconKind.Podcast
            else -> FavoriteSourceIconKind.Document
        },
    )
}

/**
 * Ranges must be ascending, non-overlapping and inside value, or substring throws. Example:
 * "abcabc" with [0..1, 3..4] gives styled "ab", plain "c", styled "ab", plain "c".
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
 * Keeps the order of resultIds and drops selected IDs that are not among the results. Example:
 * results [a, b, a, c] and selected {c, a, x} give [a, c].
 */
internal fun favoriteSearchBatchDeleteIds(
    resultIds: List<String>,
    selectedIds: Set<String>,
): List<String> =
    resultIds
        .filter(selectedIds::contains)
        .distinct()

/**
 * Only title and tags are highlighted; summary is passed through as plain text.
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
                label = highlightedFavoriteText(
                    value = tag,
                    ranges = favoriteSearchLiteralHighlightRanges(tag, query),
                    highlightColor = highlightColor,
                ),
            )
        },
    )

/**
 * Matches are found left to right without overlap: text "aaaa" with query "aa" gives [0..1, 2..3],
 * not three ranges. An empty query, or one longer than text, gives no ranges.
 */
internal fun favoriteSearchLiteralHighlightRanges(
    text: String,
    query: String,
): List<IntRange> {
    if (query.isEmpty()) return emptyList()
    return buildList {
        var start = 0
        // Stopping at text.length - query.length keeps every compared index inside text.
        while (start <= text.length - query.length) {
            if (text.matchesJsLegacyRegexIgnoreCase(query, start)) {
                val endExclusive = start + query.length
                add(start until endExclusive)
                // Jumping past the match keeps ranges disjoint, which highlightedFavoriteText
                // relies on.
                start = endExclusive
            } else {
                start += 1
            }
        }
    }
}

private fun String.matchesJsLegacyRegexIgnoreCase(
    query: String,
    startIndex: Int,
): Boolean =
    query.indices.all { queryIndex ->
        this[startIndex + queryIndex].jsLegacyRegexCanonicalCodeUnit() == query[queryIndex].jsLegacyRegexCanonicalCodeUnit()
    }

private fun Char.jsLegacyRegexCanonicalCodeUnit(): Int =
    favoriteSearchJsLegacyCanonicalCodeUnit(code)

// Binary search over (first, last, step, delta) range entries, then over (codeUnit, mapped) single entries.
private fun favoriteSearchJsLegacyCanonicalCodeUnit(codeUnit: Int): Int {
    var rangeLow = 0
    var rangeHigh = (FavoriteSearchJsLegacyRegexCaseData.ranges.size/4) - 1
    while (rangeLow <= rangeHigh) {
        // ushr halves the sum as unsigned, so a sum that overflows Int still gives a valid
        // midpoint.
        val mid = (rangeLow + rangeHigh) ushr 1
        val rangeOffset = mid*4
        val first = FavoriteSearchJsLegacyRegexCaseData.ranges[rangeOffset]
        val last = FavoriteSearchJsLegacyRegexCaseData.ranges[rangeOffset + 1]
        when {
            codeUnit < first -> rangeHigh = mid - 1
            codeUnit > last -> rangeLow = mid + 1
            else -> {
                // A code unit inside a range but off its step maps to itself, and the singles
                // table is not consulted for it.
                if ((codeUnit - first) % FavoriteSearchJsLegacyRegexCaseData.ranges[rangeOffset + 2] != 0) return codeUnit
                return codeUnit + FavoriteSearchJsLegacyRegexCaseData.ranges[rangeOffset + 3]
            }
        }
    }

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
    // Code units in neither table compare as themselves.
    return codeUnit
}

private fun String.withBreakOpportunities(): AnnotatedString =
    buildAnnotatedString {
        // The result is twice as long as the input, so indexes into it do not line up with the
        // original string.
        this@withBreakOpportunities.forEach { char ->
            append(char)
            // A zero-width space after each character lets long unbroken runs wrap.
            append('\u200B')
        }
    }

@Composable
private fun FavoriteSearchDeleteConfirm(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    CozeAlert(
        true,
        onDismissRequest = onDismiss,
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
    // While a delete is running, dismissing the alert and pressing Cancel do nothing, and Confirm
    // does nothing when nothing is selected. The remember keys rebuild these lambdas when
    // isDeleting flips, so none keeps an old value.
    val dismissRequest = remember(isDeleting, onDismiss) { { if (!isDeleting) onDismiss() } }
    CozeAlert(
        true,
        onDismissRequest = dismissRequest,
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

private object FavoriteSearchEmptyVerticalGapSpec {
    val iconSize = 30.dp
}
