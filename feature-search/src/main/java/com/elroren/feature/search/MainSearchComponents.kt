/*
 * Renders the main search screen's building blocks: the filter chip bar, the empty and error
 * placeholder, the load-more footer and one result row with its avatar. Filter changes go out
 * through onChange, using nextMainSearchFilter so that tapping the active chip clears it. Rows
 * take the result's avatar presentation and draw both the picture and its spoken description from
 * it, so the two stay matched. Colors are composable getters over the current theme, so they can
 * only be read during composition. Most nodes carry test tags and content descriptions that tests
 * and screen readers rely on.
 */
package com.elroren.feature.search

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.domain.conversation.ConversationKind
import com.elroren.ui.architecture.diagnostics.PageMeaningfulContentType
import com.elroren.ui.architecture.diagnostics.pageMeaningfulContent
import com.elroren.ui.components.avatar.cozeAvatarPaletteColor
import com.elroren.ui.components.avatar.cozeAvatarPaletteIndex
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Thin border drawn around the round avatar and around the Agent badge, so light avatars stay
 * visible against a light background.
 */
private val MainSearchAvatarBorder = CozeTokens.Palette.Alpha.black90

/**
 * Chips wrap onto more lines through FlowRow instead of scrolling, so every option stays on screen
 * on narrow widths.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FilterTabs(
    value: MainSearchFilter,
    onChange: (MainSearchFilter) -> Unit,
) {
    // Keyed on value, so the order is rebuilt only when the selection changes and stays put across
    // other recompositions.
    val options = remember(value) { orderedMainSearchFilters(value) }
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("main-search-filter-root")
            .semantics { contentDescription = mainSearchFilterRootDescription(value) }
            .padding(start = CozeTokens.Spacing.s4, top = CozeTokens.Spacing.s3, end = CozeTokens.Spacing.s4, bottom = CozeTokens.Spacing.s2),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
    ) {
        // Each chip is a Tab-role clickable that reports nextMainSearchFilter(value, filter)
        // rather than the raw filter, so the caller always receives the resolved next state.
        options.forEach { filter ->
            val selected = value == filter
            Surface(
                modifier = Modifier
                    .testTag(MainSearchFilterTestTags.option(filter))
                    .semantics {
                        // Exposes the selected state to accessibility services in addition to the
                        // visual teal fill and border.
                        this.selected = selected
                        contentDescription = mainSearchFilterOptionDescription(filter, selected)
                    }
                    .cozeClickable(role = Role.Tab, onClick = { onChange(nextMainSearchFilter(value, filter)) })
                ,
                shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                color = if (selected) MainSearchTealBg else MainSearchSubtleBackground,
                border = if (selected) BorderStroke(1.dp, MainSearchTealBorder) else null,
            ) {
                Text(
                    text = filter.label,
                    modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s1),
                    color = if (selected) MainSearchTeal else MainSearchPrimaryText,
                    style = CozeTokens.Typography.sm14,
                )
            }
        }
    }
}

// Clicking the already selected filter resets the selection to All.
internal fun nextMainSearchFilter(
    current: MainSearchFilter,
    clicked: MainSearchFilter,
): MainSearchFilter = if (current == clicked) MainSearchFilter.All else clicked

/**
 * Moves the active filter to the front and keeps the rest in visibleFilters order. With visible
 * filters [X, Y, Z] and Y selected, the result is [Y, X, Z]. A selected value missing from
 * visibleFilters is still prepended, so it stays visible.
 */
internal fun orderedMainSearchFilters(value: MainSearchFilter): List<MainSearchFilter> =
    if (value == MainSearchFilter.All) {
        MainSearchFilter.visibleFilters
    } else {
        // The filter step stops the selected value from showing up twice once it has been
        // prepended.
        listOf(value) + MainSearchFilter.visibleFilters.filter { it != value }
    }


/**
 * Root announcement names the current filter, with a separate wording for All.
 */
internal fun mainSearchFilterRootDescription(value: MainSearchFilter): String =
    if (value == MainSearchFilter.All) {
        "主搜索筛选，当前为全部"
    } else {
        "主搜索筛选，当前为${value.label}"
    }

/**
 * Produces the filter label followed by a selected or not-selected suffix, so each chip announces
 * both its name and its state.
 */
internal fun mainSearchFilterOptionDescription(
    option: MainSearchFilter,
    selected: Boolean,
): String = "筛选：${option.label}，${if (selected) "已选中" else "未选中"}"


/**
 * Full-screen placeholder for either a failed load or an empty result list; the state picks the
 * accessibility title, the diagnostics content type and the test tag.
 */
@Composable
internal fun MainSearchEmpty(
    text: String,
    state: MainSearchEmptyState,
) {
    // Spacing that depends on the state, such as the bottom padding, comes from
    // mainSearchEmptyPresentation.
    val spec = mainSearchEmptyPresentation(state)
    // The when has no else branch, so adding a state to MainSearchEmptyState fails to compile
    // until it gets a title here.
    val accessibilityTitle = when (state) {
        MainSearchEmptyState.Error -> "主搜索加载失败"
        MainSearchEmptyState.NoResults -> "主搜索无结果"
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .pageMeaningfulContent(
                if (state == MainSearchEmptyState.Error) {
                    // Marks the page as showing an error rather than empty content for the
                    // page-content diagnostics.
                    PageMeaningfulContentType.ERROR
                } else {
                    PageMeaningfulContentType.EMPTY
                },
            )
            .padding(bottom = spec.bottomPadding)
            .testTag(MainSearchEmptyTestTags.root(state))
            .semantics {
                // Joins the state title and the caller's message with a full-width comma, so the
                // state is announced before the message.
                contentDescription = accessibilityTitle + "，" + text
            },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Surface(
            modifier = Modifier
                .size(48.dp)
                .testTag("main-search-empty-icon"),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedXl),
            color = MainSearchSubtleBackground,
        ) {
            Icon(
                imageVector = CozeIcons.messageSquare,
                contentDescription = null,
                modifier = Modifier.padding(12.dp),
                tint = MainSearchMutedText,
            )
        }
        Spacer(Modifier.height(CozeTokens.Spacing.s2))
        Text(
            text = text,
            modifier = Modifier.testTag("main-search-empty-text"),
            color = MainSearchPrimaryText,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Fixed 48dp footer below the results. It shows a spinner while loading more, or the error text
 * plus a retry action, and is blank otherwise.
 */
@Composable
internal fun MainSearchPaginationFooter(
    paging: MainSearchPagingState<MainSearchResult>,
    onRetry: () -> Unit,
) {
    // Loading is checked before the error, so when both are set the footer shows and announces
    // loading and hides the retry.
    val description = when {
        paging.loadingMore -> "更多搜索结果加载中"
        paging.loadMoreError != null -> "加载更多搜索结果失败，点击重试"
        else -> "更多搜索结果待加载"
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .testTag("main-search-pagination")
            .semantics { contentDescription = description },
        contentAlignment = Alignment.Center,
    ) {
        // The same order as the description applies here, so the visuals always match what is
        // announced.
        if (paging.loadingMore) {
            CircularProgressIndicator(
                modifier = Modifier
                    .size(18.dp)
                    .testTag("main-search-pagination-loading"),
                color = MainSearchPrimaryText,
                strokeWidth = 2.dp,
            )
        } else if (paging.loadMoreError != null) {
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = paging.loadMoreError,
                    color = MainSearchMutedText,
                    style = CozeTokens.Typography.sm14,
                )
                // Only this retry label is clickable, not the error text or the whole footer row.
                Text(
                    text = "重试",
                    modifier = Modifier
                        .padding(start = CozeTokens.Spacing.s2)
                        .testTag("main-search-pagination-retry")
                        .cozeClickable(role = Role.Button, onClick = onRetry),
                    color = MainSearchPrimaryText,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                )
            }
        }
    }
}

/**
 * One tappable result: avatar on the left, then the title with the keyword highlighted, then a
 * line with the type label and an optional update time.
 */
@Composable
internal fun MainSearchResultRow(
    result: MainSearchResult,
    keyword: String,
    onClick: () -> Unit,
) {
    // Resolved once, so the highlighted text and the spoken description share the same fallback
    // for blank titles.
    val title = mainSearchResultTitle(result)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .testTag(MainSearchResultTestTags.row(result))
            .cozeClickable(
                color = MainSearchPressedBackground,
                role = Role.Button,
                onClick = onClick,
            )
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        MainSearchAvatar(result)
        Spacer(Modifier.width(CozeTokens.Spacing.s3))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Screen readers hear the plain title from contentDescription, so the highlight spans
            // change only the visual text.
            Text(
                text = highlightedTitle(title, keyword),
                modifier = Modifier
                    .testTag(MainSearchResultTestTags.title(result))
                    .semantics { contentDescription = "结果标题，$title" },
                color = MainSearchPrimaryText,
                style = CozeTokens.Typography.base16,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(Modifier.height(CozeTokens.Spacing.s1))
            Row(
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The type label is the result's filter label, so a result reads as the same
                // category its filter chip uses.
                Text(
                    text = result.filter.label,
                    modifier = Modifier
                        .testTag(MainSearchResultTestTags.type(result))
                        .semantics { contentDescription = "结果类型，${result.filter.label}" },
                    color = MainSearchMutedText,
                    style = CozeTokens.Typography.xs12,
                    maxLines = 1,
                )
                // Only an empty string hides the update line; a string of spaces would still show
                // it.
                if (result.updatedAt.isNotEmpty()) {
                    Text(
                        text = "消息更新于 ${result.updatedAt}",
                        modifier = Modifier
                            .testTag(MainSearchResultTestTags.updatedAt(result))
                            .semantics { contentDescription = "消息更新于 ${result.updatedAt}" },
                        color = MainSearchMutedText,
                        style = CozeTokens.Typography.xs12,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}


/**
 * Draws a 40dp circle tinted by a palette color, filled with either the avatar image or a kind
 * icon, plus an optional 16dp badge in the bottom-end corner.
 */
@Composable
private fun MainSearchAvatar(result: MainSearchResult) {
    // Read once and shared by the main image and the Agent badge, so both show the same picture.
    val model = rememberCozeImagePainter(result.avatarUrl)
    val avatar = result.avatarPresentation()
    // The background color is chosen from the result's id, not its title, so renaming a result
    // does not change its color.
    val paletteColor = cozeAvatarPaletteColor(cozeAvatarPaletteIndex(result.id))
    Box(
        modifier = Modifier
            .size(40.dp)
            .testTag(MainSearchResultTestTags.avatar(result))
            .semantics { contentDescription = mainSearchAvatarDescription(result) },
    ) {
        Surface(
            modifier = Modifier.fillMaxSize(),
            shape = CircleShape,
            color = paletteColor,
            border = BorderStroke(0.5.dp, MainSearchAvatarBorder),
        ) {
            Box(contentAlignment = Alignment.Center) {
                // The image is used only when the presentation asks for an Agent avatar and the
                // painter is non-null. Any other case, including a null painter, falls back to the
                // icon for the result's kind.
                if (avatar.main == MainSearchAvatarMain.AgentAvatar && model != null) {
                    Image(
                        painter = model,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    Icon(
                        imageVector = mainSearchIcon(result.kind),
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = MainSearchMutedText,
                    )
                }
            }
        }
        // The badge sits on top of the circle because it comes later in the same Box and is
        // aligned to the bottom-end corner.
        when (avatar.badge) {
            MainSearchAvatarBadge.None -> Unit
            // The multi-user badge is a plain muted dot with no content; its meaning is carried
            // only by its content description.
            MainSearchAvatarBadge.MultiUser -> {
                Surface(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .size(16.dp)
                        .testTag(MainSearchResultTestTags.avatarBadge(result))
                        .semantics { contentDescription = "多人项目角标" },
                    shape = CircleShape,
                    color = MainSearchMutedText,
                ) {
                }
            }
            // The Agent badge shows the avatar image, or a person icon when the painter is null,
            // on the page background color.
            MainSearchAvatarBadge.AgentAvatar -> {
                Surface(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .size(16.dp)
                        .testTag(MainSearchResultTestTags.avatarBadge(result))
                        .semantics { contentDescription = "Agent 头像角标" },
                    shape = CircleShape,
                    color = MainSearchPageBackground,
                    border = BorderStroke(0.5.dp, MainSearchAvatarBorder),
                ) {
                    if (model != null) {
                        Image(
                            painter = model,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop,
                        )
                    } else {
                        Icon(
                            imageVector = CozeIcons.user,
                            contentDescription = null,
                            modifier = Modifier.padding(3.dp),
                            tint = MainSearchMutedText,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Builds the spoken avatar text from the same avatarPresentation that MainSearchAvatar draws, so
 * changes to the presentation affect both.
 */
internal fun mainSearchAvatarDescription(result: MainSearchResult): String {
    val avatar = result.avatarPresentation()
    val main = when (avatar.main) {
        MainSearchAvatarMain.AgentAvatar -> "Agent 头像"
        MainSearchAvatarMain.ProjectIcon -> "项目图标"
        MainSearchAvatarMain.VideoIcon -> "视频项目图标"
        MainSearchAvatarMain.CodeIcon -> "编程项目图标"
    }
    val badge = when (avatar.badge) {
        MainSearchAvatarBadge.None -> ""
        MainSearchAvatarBadge.MultiUser -> "，多人项目"
        MainSearchAvatarBadge.AgentAvatar -> "，Agent 头像角标"
    }
    // For example ProjectIcon with MultiUser gives "项目图标，多人项目", while the None badge adds nothing.
    return main + badge
}

/**
 * Replaces empty or whitespace-only titles with a fixed placeholder.
 */
private fun mainSearchResultTitle(result: MainSearchResult): String =
    result.title.ifBlank { "未命名会话" }

/**
 * Theme accent used for the selected chip text and the keyword highlight; the getter runs on every
 * read, so it follows theme changes.
 */
internal val MainSearchTeal: Color
    @Composable get() = CozeTheme.colorScheme.chart2

/**
 * Selected chip fill, the accent at 10% alpha.
 */
private val MainSearchTealBg: Color
    @Composable get() = CozeTheme.colorScheme.chart2.copy(alpha = 0.10f)

/**
 * Selected chip border, the accent at 40% alpha.
 */
private val MainSearchTealBorder: Color
    @Composable get() = CozeTheme.colorScheme.chart2.copy(alpha = 0.40f)

/**
 * Public because callers outside this file use it, for example as the page background; here it
 * fills the Agent badge.
 */
val MainSearchPageBackground: Color
    @Composable get() = CozeTheme.colorScheme.bg1

private val MainSearchSubtleBackground: Color
    @Composable get() = CozeTheme.colorScheme.alphaBlack95

private val MainSearchPressedBackground: Color
    @Composable get() = CozeTheme.colorScheme.alphaBlack97

val MainSearchPrimaryText: Color
    @Composable get() = CozeTheme.colorScheme.text1

internal val MainSearchTertiaryText: Color
    @Composable get() = CozeTheme.colorScheme.text3

private val MainSearchMutedText: Color
    @Composable get() = CozeTheme.colorScheme.text5

/**
 * Exhaustive over ConversationKind, so a new kind will not compile until it has an icon.
 */
private fun mainSearchIcon(kind: ConversationKind): ImageVector = when (kind) {
    ConversationKind.Agent -> CozeIcons.bot
    ConversationKind.Project -> CozeIcons.messageSquare
    ConversationKind.Video -> CozeIcons.clapperboard
    ConversationKind.Code -> CozeIcons.codeXml
}

/**
 * Composable only because it reads the MainSearchTeal getter; the span logic itself is in
 * highlightedSearchText.
 */
@Composable
private fun highlightedTitle(title: String, keyword: String): AnnotatedString =
    highlightedSearchText(
        title,
        keyword,
        SpanStyle(
            color = MainSearchTeal,
            fontWeight = FontWeight.Medium,
        ),
    )
