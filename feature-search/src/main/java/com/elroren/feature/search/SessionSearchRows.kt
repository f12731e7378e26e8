/*
 * Draws the rows of a session search list in Compose: history keywords, file hits and message
 * hits. Each row is a full-width clickable Row with its own test tag, a spoken description and the
 * same padding. File names and message snippets color the first case-insensitive match of the
 * query and set it in medium weight. Message text first goes through sessionSearchSnippetText,
 * which strips Markdown from agent messages, collapses whitespace and cuts a window around the
 * match. The same snippet text also goes into the row's spoken description. Avatars come from a
 * caller-supplied avatarImage slot, which receives a fallback icon.
 */
package com.elroren.feature.search

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * One past keyword: tapping the row runs onClick, and the trailing x icon has its own clickable
 * that runs onRemove.
 */
@Composable
internal fun SearchHistoryRow(
    keyword: String,
    onClick: () -> Unit,
    onRemove: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .testTag(SessionSearchRowTestTags.history(keyword))
            .semantics {
                // The keyword is part of the description so each history row reads differently,
                // and both icons pass a null contentDescription so they add no text.
                contentDescription = "搜索记录，$keyword"
            }
            .cozeClickable(
                role = Role.Button,
                onClick = onClick,
                color = searchPressedBackground,
            )
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = CozeIcons.Clock8,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = searchMutedText,
        )
        Spacer(modifier = Modifier.width(CozeTokens.Spacing.s2))
        // weight(1f) gives the keyword all width left after the clock icon and the fixed 20dp
        // remove icon, so a long keyword ellipsizes on one line and the remove icon stays at the
        // end.
        Text(
            text = keyword,
            modifier = Modifier.weight(1f),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = CozeTokens.Typography.base16,
            color = searchPrimaryText,
        )
        // 移除单条搜索记录的关闭图标。
        Icon(
            imageVector = CozeIcons.x,
            contentDescription = null,
            modifier = Modifier.size(20.dp)
                .testTag(SessionSearchRowTestTags.historyRemove(keyword))
                .semantics {
                    // The remove icon gets its own per-keyword test tag and description, so tests
                    // and screen readers can reach it apart from the row's main action.
                    contentDescription = "移除搜索记录，$keyword"
                }
                .cozeClickable(
                    role = Role.Button,
                    onClick = onRemove,
                ),
            tint = searchMutedText,
        )
    }
}

/**
 * One file hit: a bordered icon tile, the file name with the query highlighted, a size and type
 * line, and the time at the end.
 */
@Composable
internal fun SearchFileRow(
    file: SessionSearchFile,
    query: String,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .testTag(SessionSearchRowTestTags.file(file.id))
            .semantics {
                contentDescription = searchFileRowDescription(file)
            }
            .cozeClickable(
                role = Role.Button,
                onClick = onClick,
                color = searchPressedBackground,
            )
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A fixed 40dp white tile with a 0.5dp border, with the file's icon centered inside.
        Surface(
            modifier = Modifier.size(40.dp),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
            color = Color.White,
            border = BorderStroke(0.5.dp, searchBorderColor),
        ) {
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = file.icon,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = searchSecondaryText,
                )
            }
        }
        Spacer(modifier = Modifier.width(CozeTokens.Spacing.s3))
        // In a Row, unweighted children are measured first, so the time text takes its natural
        // width and this column gets the rest; clipToBounds keeps the column's drawing inside that
        // width.
        Column(
            modifier = Modifier.weight(1f).clipToBounds(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = file.name.highlightedText(query),
                modifier = Modifier.fillMaxWidth(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = CozeTokens.Typography.base16,
                color = searchPrimaryText,
            )
            Spacer(modifier = Modifier.height(2.dp))
            // Size and type are joined with one space; no overflow is set, so a long value is
            // clipped, not ellipsized.
            Text(
                text = "${file.size} ${file.type}",
                maxLines = 1,
                style = CozeTokens.Typography.xs12,
                color = searchMutedText,
            )
        }
        Spacer(modifier = Modifier.width(CozeTokens.Spacing.s2))
        Text(
            text = file.time,
            maxLines = 1,
            style = CozeTokens.Typography.sm14,
            color = searchMutedText,
        )
    }
}

/**
 * One message hit, top-aligned so the avatar lines up with the sender line rather than the middle
 * of the two text lines.
 */
@Composable
internal fun SearchMessageRow(
    message: SessionSearchMessage,
    query: String,
    onClick: () -> Unit,
    avatarImage: @Composable (
        avatarUrl: String,
        fallback: @Composable () -> Unit,
    ) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .testTag(SessionSearchRowTestTags.message(message.id))
            .semantics {
                // The description uses the cleaned and trimmed snippet, not the raw content, so
                // Markdown marks and links are not read aloud.
                contentDescription = searchMessageRowDescription(message, query)
            }
            .cozeClickable(
                role = Role.Button,
                onClick = onClick,
                color = searchPressedBackground,
            )
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // isAgent picks the fallback icon, bot or user, that shows through the avatarImage slot.
        SearchAvatar(
            avatarUrl = message.senderAvatarUrl,
            icon = if (message.isAgent) CozeIcons.bot else CozeIcons.user,
            avatarImage = avatarImage,
        )
        Spacer(modifier = Modifier.width(CozeTokens.Spacing.s3))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = message.sender,
                    modifier = Modifier.weight(1f),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = CozeTokens.Typography.base16,
                    color = searchPrimaryText,
                )
                Text(
                    text = message.time,
                    maxLines = 1,
                    style = CozeTokens.Typography.sm14,
                    color = searchMutedText,
                )
            }
            Spacer(modifier = Modifier.height(2.dp))
            // The snippet is cut around the match before it is highlighted, so the colored span
            // falls inside the visible window unless the single-line ellipsis hides it.
            Text(
                text = message.content.highlightedSnippet(query, message.isAgent),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = CozeTokens.Typography.xs12,
                color = searchMutedText,
            )
        }
    }
}

/**
 * Circular 40dp avatar frame; the icon lambda passed to avatarImage is its fallback, and whether
 * it is drawn is up to the slot.
 */
@Composable
private fun SearchAvatar(
    avatarUrl: String,
    icon: ImageVector,
    avatarImage: @Composable (
        avatarUrl: String,
        fallback: @Composable () -> Unit,
    ) -> Unit,
) {
    // 圆形占位底色 + 0.5dp 边框。
    Surface(
        modifier = Modifier.size(40.dp),
        shape = CircleShape,
        color = searchCardBackground,
        border = BorderStroke(0.5.dp, searchBorderColor),
    ) {
        Box(contentAlignment = Alignment.Center) {
            // 占位图标作为 avatarImage 的 fallback 传入。
            avatarImage(avatarUrl) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = searchSecondaryText,
                )
            }
        }
    }
}

/** 高亮首个命中的查询文本（无背景）。 */
@Composable
private fun String.highlightedText(query: String): AnnotatedString =
    highlightedText(query, searchLinkText)

/** 非 @Composable 版本，高亮色由参数传入。 */
private fun String.highlightedText(query: String, highlightColor: Color): AnnotatedString = buildAnnotatedString {
    // A blank query would match at index 0 with zero length, so the text is returned plain.
    if (query.isBlank()) {
        append(this@highlightedText)
        return@buildAnnotatedString
    }
    // Only the first match is styled, and case is ignored. Example: name "Report.pdf", query
    // "PDF": hit is 7, giving "Report." plain, "pdf" styled, and an empty tail.
    val hit = indexOf(query, ignoreCase = true)
    if (hit < 0) {
        append(this@highlightedText)
        return@buildAnnotatedString
    }
    append(this@highlightedText.substring(0, hit))
    withStyle(
        SpanStyle(
            color = highlightColor,
            fontWeight = FontWeight.Medium,
        ),
    ) {
        // The styled span is cut from the original string, so it keeps the name's own casing, not
        // the query's.
        append(this@highlightedText.substring(hit, hit + query.length))
    }
    append(this@highlightedText.substring(hit + query.length))
}

/** 高亮消息片段中的命中片段；Agent 消息先清洗 Markdown。 */
@Composable
private fun String.highlightedSnippet(query: String, isAgent: Boolean): AnnotatedString =
    highlightedSnippet(query, isAgent, searchLinkText)

/** 非 @Composable 版本，高亮色由参数传入。 */
private fun String.highlightedSnippet(
    query: String,
    isAgent: Boolean,
    highlightColor: Color,
): AnnotatedString = buildAnnotatedString {
    // The whole snippet text is built first, then highlighted with the same query and color.
    append(
        sessionSearchSnippetText(this@highlightedSnippet, query, isAgent)
            .highlightedText(query, highlightColor),
    )
}

/**
 * Builds the plain snippet shown under a message and used in its description; returns the whole
 * cleaned text when the query is blank or not found.
 */
internal fun sessionSearchSnippetText(
    text: String,
    query: String,
    isAgent: Boolean,
): String {
    val content = if (isAgent) {
        // Markdown is stripped before whitespace is collapsed, because the header, list,
        // blockquote and rule patterns anchor on line starts and need the newlines still present.
        text.stripSessionSearchAgentMarkdown().searchSnippetText()
    } else {
        text.searchSnippetText()
    }
    if (query.isBlank()) return content
    // The match is looked up in the cleaned text, so an index from the raw content would not line
    // up.
    val idx = content.indexOf(query, ignoreCase = true)
    if (idx < 0) return content
    // 命中位置前取 10 个字符、后取 50 个字符作为片段。
    val preview = 10
    val previewAfter = 50
    // Example: length 200, query "cat" at index 30: start 20, end 83, result content[20, 83) plus
    // "...". At index 4, start clamps to 0. Only a cut tail gets "..."; a cut head gets no mark.
    val start = (idx - preview).coerceAtLeast(0)
    val end = (idx + query.length + previewAfter).coerceAtMost(content.length)
    return buildString {
        append(content.substring(start, end))
        if (end < content.length) append("...")
    }
}

/**
 * Order matters: @-links are rewritten to "{[name]}" before the plain-link pass could strip them,
 * bold runs before italic so "**" is not taken as two italic marks, images run before links so no
 * stray "!" remains, and fenced code is dropped before the inline-code pass could match its inner
 * text.
 */
private fun String.stripSessionSearchAgentMarkdown(): String = replace(SESSION_SEARCH_AT_LINK_REGEX, "{[$1]}")
    .replace(SESSION_SEARCH_HEADER_REGEX, "")
    .replace(SESSION_SEARCH_BOLD_REGEX, "$2")
    .replace(SESSION_SEARCH_ITALIC_REGEX, "$2")
    .replace(SESSION_SEARCH_IMAGE_REGEX, "$1")
    .replace(SESSION_SEARCH_LINK_REGEX, "$1")
    .replace(SESSION_SEARCH_CODE_BLOCK_REGEX, "")
    .replace(SESSION_SEARCH_INLINE_CODE_REGEX, "$1")
    .replace(SESSION_SEARCH_BLOCKQUOTE_REGEX, "")
    .replace(SESSION_SEARCH_LIST_REGEX, "")
    .replace(SESSION_SEARCH_ORDERED_LIST_REGEX, "")
    .replace(SESSION_SEARCH_HORIZONTAL_RULE_REGEX, "")
    .replace(SESSION_SEARCH_STRIKETHROUGH_REGEX, "$1")
    .replace(SESSION_SEARCH_HTML_TAG_REGEX, "")
    .trim()

/** 去掉链接只留文字，把 "&#10;" 和连续空白压成单个空格。 */
private fun String.searchSnippetText(): String = replace(Regex("""\[([^\]]+)]\([^)]*\)"""), "$1")
    .replace("&#10;", " ")
    .replace(Regex("""\s+"""), " ")
    .trim()

private val SESSION_SEARCH_AT_LINK_REGEX = Regex("""\[([^\]]+)]\(at://[^)]*\)""")

private val SESSION_SEARCH_HEADER_REGEX = Regex("""^#{1,6}\s+""", RegexOption.MULTILINE)

/**
 * The backreference \1 makes the closing marker match the opening one, and the lazy body stops at
 * the nearest closing pair.
 */
private val SESSION_SEARCH_BOLD_REGEX = Regex("""(\*\*|__)(.*?)\1""")

/**
 * The lookarounds forbid word characters just outside the markers and whitespace just inside them,
 * so "snake_case_name" is left alone.
 */
private val SESSION_SEARCH_ITALIC_REGEX = Regex("""(?<!\w)(\*|_)(?!\s)(.*?)(?<!\s)\1(?!\w)""")

private val SESSION_SEARCH_LINK_REGEX = Regex("""\[([^\]]+)]\([^)]+\)""")

private val SESSION_SEARCH_IMAGE_REGEX = Regex("""!\[([^\]]*)]\([^)]*\)""")

private val SESSION_SEARCH_INLINE_CODE_REGEX = Regex("""`([^`]+)`""")

/**
 * [\s\S] also matches newlines, and the lazy body stops at the first closing fence, so each fenced
 * block is removed with its content.
 */
private val SESSION_SEARCH_CODE_BLOCK_REGEX = Regex("""```[\s\S]*?```""")

private val SESSION_SEARCH_BLOCKQUOTE_REGEX = Regex("""^\s*>\s+""", RegexOption.MULTILINE)

private val SESSION_SEARCH_LIST_REGEX = Regex("""^\s*[-*+]\s+""", RegexOption.MULTILINE)

private val SESSION_SEARCH_ORDERED_LIST_REGEX = Regex("""^\s*\d+\.\s+""", RegexOption.MULTILINE)

/**
 * A line made only of three or more -, * or _ characters, with optional trailing space, is
 * removed.
 */
private val SESSION_SEARCH_HORIZONTAL_RULE_REGEX = Regex("""^[-*_]{3,}\s*$""", RegexOption.MULTILINE)

private val SESSION_SEARCH_STRIKETHROUGH_REGEX = Regex("""~~(.*?)~~""")

/**
 * Without MULTILINE, $ is the end of the input, so an unclosed tag at the end is also dropped,
 * e.g. "a <b" becomes "a ".
 */
private val SESSION_SEARCH_HTML_TAG_REGEX = Regex("""</?[A-Za-z][^>]*(>|$)""")

/**
 * Reads as sender, time, then the same snippet text the row shows, joined by full-width commas.
 */
private fun searchMessageRowDescription(
    message: SessionSearchMessage,
    query: String,
): String = "消息结果，${message.sender}，${message.time}，" +
        sessionSearchSnippetText(
            text = message.content,
            query = query,
            isAgent = message.isAgent,
        )

/**
 * Reads the same fields as the row shows, in the same order, without the query highlight.
 */
private fun searchFileRowDescription(file: SessionSearchFile): String = "文件结果，${file.name}，${file.size} ${file.type}，${file.time}"
