/*
 * Compose UI for chat artifacts: a tappable inline link, a card list that always shows its leading
 * entries and animates the rest in behind an expand toggle, and a full-screen detail page.
 * Selection isn't held here: the link and list hand the tapped artifact to a callback, and
 * ChatArtifactDetail takes an artifact plus a visibility flag. The detail page is built on
 * ChatDetailScaffold from ChatDetailSection blocks. Private when-expressions map each artifact
 * kind to its icon and to the page, info and body titles. All sizes go through
 * CozeTokens.Spacing.app and CozeTokens.Typography.cssPx.
 */
package com.elroren.ui.components.chat

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.zIndex

import com.elroren.ui.components.foundation.CozePlatformBackHandler
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * The whole row, icon and text together, is one tap target. The text defaults to the artifact's
 * title and can be replaced, but the callback still receives the artifact itself.
 */
@Composable
fun ChatArtifactInlineLink(
    artifact: ChatArtifact,
    modifier: Modifier = Modifier,
    text: String = artifact.title,
    onClick: (ChatArtifact) -> Unit,
) {
    val spacing = CozeTokens.Spacing
    Row(
        modifier = modifier.clickable { onClick(artifact) },
        horizontalArrangement = Arrangement.spacedBy(spacing.app(3)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = chatArtifactIcon(artifact.kind),
            contentDescription = null,
            modifier = Modifier.size(spacing.app(15)),
            tint = CozeTheme.colorScheme.blue3,
        )
        Text(
            text = text,
            color = CozeTheme.colorScheme.blue3,
            style = CozeTokens.Typography.cssPx(16, 24),
        )
    }
}

/**
 * Both expanded and the local flag go to resolveChatControlledExpanded, and its result drives the
 * animation, the toggle label and the chevron. The toggle writes the local flag and also reports
 * the new value through onExpandedChange when that callback is given.
 */
@Composable
fun ChatArtifactList(
    artifacts: List<ChatArtifact>,
    modifier: Modifier = Modifier,
    maxVisible: Int = 3,
    initiallyExpanded: Boolean = false,
    expanded: Boolean? = null,
    onExpandedChange: ((Boolean) -> Unit)? = null,
    onOpen: ((ChatArtifact) -> Unit)? = null,
) {
    // The keys reset the local toggle to initiallyExpanded whenever the list, the threshold or the
    // initial flag changes. A new list therefore doesn't inherit the previous expansion.
    var localExpanded by remember(artifacts, maxVisible, initiallyExpanded) {
        mutableStateOf(initiallyExpanded)
    }
    val isExpanded = resolveChatControlledExpanded(expanded, localExpanded)
    // The cards in groups.visible are drawn unconditionally. The cards in groups.overflow are
    // drawn only inside the animated block, and the toggle row appears only when overflow is
    // non-empty.
    val groups = partitionChatArtifacts(artifacts, maxVisible)
    val spacing = CozeTokens.Spacing
    Column(
        modifier = modifier
            .widthIn(max = spacing.app(278))
            .clip(RoundedCornerShape(spacing.app(10)))
            .background(CozeTheme.colorScheme.bg1),
    ) {
        groups.visible.forEach { artifact ->
            ChatArtifactCard(
                artifact = artifact,
                onClick = onOpen,
            )
        }
        // The overflow cards are composed only while shown or while animating out. They expand
        // from and shrink to zero height while fading.
        AnimatedVisibility(
            visible = isExpanded,
            enter = expandVertically() + fadeIn(),
            exit = shrinkVertically() + fadeOut(),
        ) {
            // The inner Column makes the animation act on all overflow cards as one block rather
            // than card by card.
            Column {
                groups.overflow.forEach { artifact ->
                    ChatArtifactCard(
                        artifact = artifact,
                        onClick = onOpen,
                    )
                }
            }
        }
        if (groups.overflow.isNotEmpty()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // next negates the resolved state, not localExpanded, so a tap always
                        // inverts what is currently on screen even when a controlling value
                        // differs from the local flag.
                        val next = !isExpanded
                        // The local flag is written even when expanded is supplied, so it holds
                        // the last toggled value.
                        localExpanded = next
                        onExpandedChange?.invoke(next)
                    }
                    .padding(horizontal = spacing.app(12), vertical = spacing.app(8)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The label and the chevron follow the same state: the collapse text with an up
                // chevron while expanded, and the expand text with a down chevron otherwise.
                Text(
                    text = if (isExpanded) "收起所有产物" else "展开所有产物",
                    color = CozeTheme.colorScheme.text3,
                    style = CozeTokens.Typography.cssPx(12, 16),
                )
                Icon(
                    imageVector = if (isExpanded) CozeIcons.chevronUp else CozeIcons.chevronDown,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = spacing.app(5))
                        .size(spacing.app(16)),
                    tint = CozeTheme.colorScheme.text3,
                )
            }
        }
    }
}

/**
 * Lays out a row with the kind icon in a 32-unit tile, a title and a description each cut to one
 * line with an ellipsis, and a trailing chevron. The clickable modifier is added only when onClick
 * is non-null. It comes before the padding, so the whole padded row, at least 64 units tall,
 * responds to taps.
 */
@Composable
fun ChatArtifactCard(
    artifact: ChatArtifact,
    modifier: Modifier = Modifier,
    onClick: ((ChatArtifact) -> Unit)? = null,
) {
    val spacing = CozeTokens.Spacing
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = spacing.app(64))
            .background(CozeTheme.colorScheme.bg1)
            .then(if (onClick != null) Modifier.clickable { onClick(artifact) } else Modifier)
            .padding(horizontal = spacing.app(16), vertical = spacing.app(12)),
        horizontalArrangement = Arrangement.spacedBy(spacing.app(10)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(spacing.app(32))
                .clip(RoundedCornerShape(spacing.app(6)))
                .background(CozeTheme.colorScheme.alphaBlack95),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = chatArtifactIcon(artifact.kind),
                contentDescription = null,
                modifier = Modifier.size(spacing.app(20)),
                tint = CozeTheme.colorScheme.text2,
            )
        }
        // weight(1f) gives the text column only the width left after the icon tile and the
        // chevron. A long title therefore ellipsizes instead of pushing the chevron out.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = artifact.title,
                color = CozeTheme.colorScheme.text1,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = CozeTokens.Typography.cssPx(16, 24),
            )
            Text(
                text = artifact.description,
                color = CozeTheme.colorScheme.text3,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = CozeTokens.Typography.cssPx(12, 16),
            )
        }
        Icon(
            imageVector = CozeIcons.chevronRight,
            contentDescription = null,
            modifier = Modifier.size(spacing.app(20)),
            tint = CozeTheme.colorScheme.text3,
        )
    }
}

/**
 * Builds a full-screen page with a 56-unit top bar and a scrolling body that receives content in a
 * ColumnScope.
 */
@Composable
fun ChatDetailScaffold(
    visible: Boolean,
    title: String,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Because of this early return, neither the back handler nor the page is composed while
    // visible is false. Hiding the page removes both.
    if (!visible) return
    // onClose goes both to CozePlatformBackHandler, enabled with true, and to the arrow button
    // below.
    CozePlatformBackHandler(true, onClose)

    val spacing = CozeTokens.Spacing
    Column(
        modifier = modifier
            .fillMaxSize()
            .zIndex(30f)
            .background(CozeTheme.colorScheme.bg2),
    ) {
        // cozeStatusBarsPadding comes before height and background. The 56-unit height and the bg1
        // fill therefore apply to the bar inside whatever space that modifier reserves.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .cozeStatusBarsPadding()
                .height(spacing.app(56))
                .background(CozeTheme.colorScheme.bg1)
                .border(
                    width = spacing.app(0.5f),
                    color = CozeTheme.colorScheme.alphaBlack90,
                )
                .padding(horizontal = spacing.app(12)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(spacing.app(32))
                    .clickable(onClick = onClose),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = CozeIcons.chevronLeft,
                    contentDescription = "返回",
                    modifier = Modifier.size(spacing.app(24)),
                    tint = CozeTheme.colorScheme.text1,
                )
            }
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = CozeTheme.colorScheme.text1,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = CozeTokens.Typography.cssPx(16, 24, FontWeight.Medium),
                textAlign = TextAlign.Center,
            )
            // This 32-unit spacer mirrors the 32-unit back box. The weighted, centre-aligned title
            // then sits at the bar's true centre rather than offset by the button.
            Spacer(modifier = Modifier.width(spacing.app(32)))
        }
        // weight(1f) gives the body a bounded height below the bar, which verticalScroll needs as
        // its viewport. The padding comes after the scroll modifier, so it scrolls with the
        // content, with 28 units at the bottom instead of 16.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(
                    start = spacing.app(16),
                    top = spacing.app(16),
                    end = spacing.app(16),
                    bottom = spacing.app(28),
                ),
            content = content,
        )
    }
}

/**
 * Shows an overview card, an info section, and then the preview and body sections only when those
 * lists are non-empty. A null item renders nothing, whatever visible is. previewContent draws each
 * preview, and its default draws nothing inside the preview box.
 */
@Composable
fun ChatArtifactDetail(
    item: ChatArtifact?,
    visible: Boolean,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    previewContent: @Composable BoxScope.(ChatArtifactPreview) -> Unit = {},
) {
    if (item == null) return

    ChatDetailScaffold(
        visible = visible,
        title = chatArtifactDetailPageTitle(item.kind),
        onClose = onClose,
        modifier = modifier,
    ) {
        ChatArtifactOverview(item)
        // The info section always appears, even when fields is empty, unlike the previews and body
        // sections below.
        ChatDetailSection(title = chatArtifactDetailSectionTitle(item.kind)) {
            ChatArtifactDetailInfo(item)
        }
        if (item.previews.isNotEmpty()) {
            ChatDetailSection(title = "页面预览") {
                ChatArtifactDetailPreviews(
                    item = item,
                    previewContent = previewContent,
                )
            }
        }
        if (item.body.isNotEmpty()) {
            ChatDetailSection(title = chatArtifactDetailBodyTitle(item.kind)) {
                ChatArtifactDetailBody(item)
            }
        }
    }
}

/**
 * Lays out a larger header card, with a 44-unit icon tile and a one-line title and description.
 * The clip and the border use the same 12-unit rounded shape so their corners coincide.
 */
@Composable
private fun ChatArtifactOverview(artifact: ChatArtifact) {
    val spacing = CozeTokens.Spacing
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(spacing.app(12)))
            .border(
                width = spacing.app(0.5f),
                color = CozeTheme.colorScheme.alphaBlack90,
                shape = RoundedCornerShape(spacing.app(12)),
            )
            .background(CozeTheme.colorScheme.bg1)
            .padding(spacing.app(14)),
        horizontalArrangement = Arrangement.spacedBy(spacing.app(12)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(spacing.app(44))
                .clip(RoundedCornerShape(spacing.app(12)))
                .background(CozeTheme.colorScheme.alphaBlack95),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = chatArtifactIcon(artifact.kind),
                contentDescription = null,
                modifier = Modifier.size(spacing.app(22)),
                tint = CozeTheme.colorScheme.text3,
            )
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(spacing.app(2)),
        ) {
            Text(
                text = artifact.title,
                color = CozeTheme.colorScheme.text1,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = CozeTokens.Typography.cssPx(16, 22, FontWeight.Medium),
            )
            Text(
                text = artifact.description,
                color = CozeTheme.colorScheme.text3,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = CozeTokens.Typography.cssPx(13, 18),
            )
        }
    }
}

/**
 * Puts a caption 18 units below the preceding block and then the caller's content. It adds no
 * background or width, so the content sets its own.
 */
@Composable
fun ChatDetailSection(
    title: String,
    content: @Composable () -> Unit,
) {
    val spacing = CozeTokens.Spacing
    Column(modifier = Modifier.padding(top = spacing.app(18))) {
        Text(
            text = title,
            modifier = Modifier.padding(start = spacing.app(2), bottom = spacing.app(8)),
            color = CozeTheme.colorScheme.text2,
            style = CozeTokens.Typography.cssPx(14, 20, FontWeight.Medium),
        )
        content()
    }
}

/**
 * Lays out label/value rows inside one rounded, bordered card.
 */
@Composable
fun ChatDetailFields(fields: List<ChatArtifactField>) {
    val spacing = CozeTokens.Spacing
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(spacing.app(12)))
            .border(
                width = spacing.app(0.5f),
                color = CozeTheme.colorScheme.alphaBlack90,
                shape = RoundedCornerShape(spacing.app(12)),
            )
            .background(CozeTheme.colorScheme.bg1),
    ) {
        // A divider precedes every row except the first, so three fields give two dividers. An
        // empty list draws no rows.
        fields.forEachIndexed { index, field ->
            if (index > 0) {
                Divider(color = CozeTheme.colorScheme.alphaBlack95)
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = spacing.app(14), vertical = spacing.app(12)),
                horizontalArrangement = Arrangement.spacedBy(spacing.app(16)),
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = field.label,
                    color = CozeTheme.colorScheme.text3,
                    style = CozeTokens.Typography.cssPx(14, 20),
                )
                // The label keeps its natural width, and the value takes the rest, right-aligned
                // and free to wrap. Top alignment keeps the label level with the first line of a
                // multi-line value.
                Text(
                    text = field.value,
                    modifier = Modifier.weight(1f),
                    color = CozeTheme.colorScheme.text1,
                    textAlign = TextAlign.End,
                    style = CozeTokens.Typography.cssPx(14, 20),
                )
            }
        }
    }
}

/**
 * This when is used as a value with no else branch. A new ChatArtifactKind therefore needs a
 * branch here and in each of the three title mappers below.
 */
private fun chatArtifactIcon(kind: ChatArtifactKind): ImageVector = when (kind) {
    ChatArtifactKind.File -> CozeIcons.fileText
    ChatArtifactKind.Calendar -> CozeIcons.calendar
    ChatArtifactKind.Email -> CozeIcons.mail
    ChatArtifactKind.Plugin -> CozeIcons.blocks
}

/**
 * These titles appear centred in the scaffold's top bar.
 */
private fun chatArtifactDetailPageTitle(kind: ChatArtifactKind): String = when (kind) {
    ChatArtifactKind.File -> "文件预览"
    ChatArtifactKind.Calendar -> "日程详情"
    ChatArtifactKind.Email -> "邮件详情"
    ChatArtifactKind.Plugin -> "Plugin 详情"
}

/**
 * These titles head the info section, which ChatArtifactDetail always shows.
 */
private fun chatArtifactDetailSectionTitle(kind: ChatArtifactKind): String = when (kind) {
    ChatArtifactKind.File -> "文件信息"
    ChatArtifactKind.Calendar -> "日程信息"
    ChatArtifactKind.Email -> "邮件信息"
    ChatArtifactKind.Plugin -> "Plugin 信息"
}

/**
 * These titles head the body section, which ChatArtifactDetail shows only when body is non-empty.
 */
private fun chatArtifactDetailBodyTitle(kind: ChatArtifactKind): String = when (kind) {
    ChatArtifactKind.File -> "文件说明"
    ChatArtifactKind.Calendar -> "日程说明"
    ChatArtifactKind.Email -> "邮件正文"
    ChatArtifactKind.Plugin -> "更新说明"
}

/** The artifact's fields, as the info section's rows. */
@Composable
private fun ChatArtifactDetailInfo(item: ChatArtifact) {
    ChatDetailFields(item.fields)
}

/** One box per preview, drawn by [previewContent], with the preview's caption beneath it. */
@Composable
private fun ChatArtifactDetailPreviews(
    item: ChatArtifact,
    previewContent: @Composable BoxScope.(ChatArtifactPreview) -> Unit,
) {
    val spacing = CozeTokens.Spacing
    Column(verticalArrangement = Arrangement.spacedBy(spacing.app(12))) {
        // Each preview gets its own rounded, full-width box, with 12 units between previews. What
        // goes inside the box comes entirely from previewContent.
        item.previews.forEach { preview ->
            Column(verticalArrangement = Arrangement.spacedBy(spacing.app(6))) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(spacing.app(12)))
                        .background(CozeTheme.colorScheme.bg2),
                ) {
                    previewContent(preview)
                }
                // An empty caption leaves out the Text, so no gap appears under the box.
                if (preview.caption.isNotEmpty()) {
                    Text(
                        text = preview.caption,
                        color = CozeTheme.colorScheme.text3,
                        style = CozeTokens.Typography.cssPx(12, 18),
                    )
                }
            }
        }
    }
}

/** The artifact's body, one paragraph per entry. */
@Composable
private fun ChatArtifactDetailBody(item: ChatArtifact) {
    val spacing = CozeTokens.Spacing
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(spacing.app(12)))
            .background(CozeTheme.colorScheme.bg1)
            .padding(horizontal = spacing.app(14), vertical = spacing.app(12)),
        verticalArrangement = Arrangement.spacedBy(spacing.app(8)),
    ) {
        // Each body entry becomes its own Text, with 8 units between paragraphs inside a single
        // rounded card.
        item.body.forEach { paragraph ->
            Text(
                text = paragraph,
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.cssPx(14, 22),
            )
        }
    }
}
