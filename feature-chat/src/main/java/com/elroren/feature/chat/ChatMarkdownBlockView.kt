/*
 * Renders one parsed chat markdown block as Compose UI by branching on its concrete block type and
 * handing it to a dedicated view, passing the shared palette, mention data, callbacks and render
 * style down unchanged. Boxed blocks recurse. The box view hands each section's blocks to a
 * private column composable, which spaces them and calls back into the dispatcher with a longer
 * summary tree path. Headings may swap to the muted text color when their level matches the render
 * style's muted level.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import com.elroren.domain.conversation.ChatAgentMentionReactionStatus
import com.elroren.domain.conversation.ChatMessageMember

@Composable
fun ChatMarkdownBlockView(
  block: ChatMarkdownBlock,
  palette: ChatMarkdownPalette,
  icons: ChatMarkdownIcons,
  mentionTexts: List<String>,
  atMembers: List<ChatMessageMember>,
  agentMentionReactions: Map<String, ChatAgentMentionReactionStatus>,
  agentAlwaysOnline: Boolean,
  currentUser: ChatMarkdownCurrentUser,
  onCopyText: ((String) -> Unit)?,
  onOpenImage: ((file: String, imageID: String) -> Unit)?,
  onOpenLink: ((String) -> Unit)?,
  modifier: Modifier = Modifier,
  bodyStyle: TextStyle,
  renderStyle: ChatMarkdownRenderStyle,
  inlineVisualStyle: ChatMarkdownInlineVisualStyle,
  fitContentWidth: Boolean = false,
  summaryTreeState: ChatMarkdownSummaryTreeState? = null,
  summaryTreePath: String = "",
  summaryTreeListDepth: Int = 0,
) {
  // The Box carries the caller's modifier, such as the top padding set by the section column, so
  // it applies whichever branch renders.
  Box(modifier = modifier) {
    when (block) {
      is ChatMarkdownMdBoxBlock -> {
        // The box view draws its own frame and calls the trailing lambda for each section with
        // that section's blocks and a modifier. The lambda routes them through the section column
        // so nested blocks keep every setting of the outer message.
        ChatMarkdownMdBoxView(
          block = block,
          palette = palette,
          bodyStyle = bodyStyle,
        ) { sectionBlocks, sectionModifier ->
          ChatMarkdownMdBoxSectionContent(
            blocks = sectionBlocks,
            palette = palette,
            icons = icons,
            mentionTexts = mentionTexts,
            atMembers = atMembers,
            agentMentionReactions = agentMentionReactions,
            agentAlwaysOnline = agentAlwaysOnline,
            currentUser = currentUser,
            onCopyText = onCopyText,
            onOpenImage = onOpenImage,
            onOpenLink = onOpenLink,
            bodyStyle = bodyStyle,
            renderStyle = renderStyle,
            inlineVisualStyle = inlineVisualStyle,
            fitContentWidth = fitContentWidth,
            summaryTreeState = summaryTreeState,
            summaryTreePath = summaryTreePath,
            summaryTreeListDepth = summaryTreeListDepth,
            modifier = sectionModifier,
          )
        }
      }

      is ChatMarkdownParagraph -> {
        // Paragraphs get fitContentWidth and the image and link callbacks but not onCopyText.
        ChatMarkdownParagraphView(
          block = block,
          palette = palette,
          icons = icons,
          mentionTexts = mentionTexts,
          atMembers = atMembers,
          agentMentionReactions = agentMentionReactions,
          agentAlwaysOnline = agentAlwaysOnline,
          currentUser = currentUser,
          bodyStyle = bodyStyle,
          renderStyle = renderStyle,
          inlineVisualStyle = inlineVisualStyle,
          fitContentWidth = fitContentWidth,
          onOpenImage = onOpenImage,
          onOpenLink = onOpenLink,
        )
      }

      is ChatMarkdownHeading -> {
        // Headings are drawn straight as inline text: full width unless fitContentWidth is set.
        // headingPalette runs twice here, once for the inline palette and once for the style
        // color. Both calls take the same inputs, so they agree. With mutedHeadingLevel 3 and a
        // level 3 heading, both resolve to mutedTextColor.
        ChatMarkdownInlineText(
          inlines = block.inlines,
          palette = headingPalette(block, palette, renderStyle),
          icons = icons,
          mentionTexts = mentionTexts,
          atMembers = atMembers,
          agentMentionReactions = agentMentionReactions,
          agentAlwaysOnline = agentAlwaysOnline,
          currentUser = currentUser,
          modifier = if (fitContentWidth) Modifier else Modifier.fillMaxWidth(),
          style = chatMarkdownHeadingStyle(
            level = block.level,
            color = headingPalette(block, palette, renderStyle).textColor,
            inheritedTextStyle = renderStyle.inheritedTextStyle,
            headingTypography = renderStyle.headingTypography,
          ),
          inlineVisualStyle = inlineVisualStyle,
          onOpenLink = onOpenLink,
        )
      }

      is ChatMarkdownCodeBlock -> {
        // Code blocks take only the palette, the copy callback and the two code block presentation
        // settings from the render style. They get no mention data or link handling.
        ChatMarkdownCodeBlockView(
          block = block,
          palette = palette,
          onCopyText = onCopyText,
          presentation = renderStyle.codeBlockPresentation,
          chromePresentation = renderStyle.codeBlockChromePresentation,
        )
      }

      is ChatMarkdownMathBlock -> {
        // Math blocks need only the palette and the body text style.
        ChatMarkdownMathBlockView(
          block = block,
          palette = palette,
          bodyStyle = bodyStyle,
        )
      }

      is ChatMarkdownList -> {
        // The list view takes onOpenImage under the name onImageClick. It receives the summary
        // tree state, path and depth as they are, so any deeper path or depth is built inside the
        // list view.
        ChatMarkdownListView(
          block = block,
          palette = palette,
          icons = icons,
          mentionTexts = mentionTexts,
          atMembers = atMembers,
          agentMentionReactions = agentMentionReactions,
          agentAlwaysOnline = agentAlwaysOnline,
          currentUser = currentUser,
          bodyStyle = bodyStyle,
          onCopyText = onCopyText,
          onImageClick = onOpenImage,
          onOpenLink = onOpenLink,
          renderStyle = renderStyle,
          inlineVisualStyle = inlineVisualStyle,
          summaryTreeState = summaryTreeState,
          summaryTreePath = summaryTreePath,
          summaryTreeListDepth = summaryTreeListDepth,
        )
      }

      is ChatMarkdownQuote -> {
        // Quotes forward everything this view received except fitContentWidth, so quoted content
        // does not get that flag.
        ChatMarkdownQuoteView(
          block = block,
          palette = palette,
          icons = icons,
          mentionTexts = mentionTexts,
          atMembers = atMembers,
          agentMentionReactions = agentMentionReactions,
          agentAlwaysOnline = agentAlwaysOnline,
          currentUser = currentUser,
          onCopyText = onCopyText,
          onOpenImage = onOpenImage,
          onOpenLink = onOpenLink,
          bodyStyle = bodyStyle,
          renderStyle = renderStyle,
          inlineVisualStyle = inlineVisualStyle,
          summaryTreeState = summaryTreeState,
          summaryTreePath = summaryTreePath,
          summaryTreeListDepth = summaryTreeListDepth,
        )
      }

      is ChatMarkdownTable -> {
        // Table sizing comes wholly from the render style: minimum column width, font size and
        // line height. No image callback is passed.
        ChatMarkdownTableView(
          table = block,
          palette = palette,
          icons = icons,
          mentionTexts = mentionTexts,
          atMembers = atMembers,
          agentMentionReactions = agentMentionReactions,
          agentAlwaysOnline = agentAlwaysOnline,
          currentUser = currentUser,
          onCopyText = onCopyText,
          onOpenLink = onOpenLink,
          inlineVisualStyle = inlineVisualStyle,
          columnMinWidth = renderStyle.tableColumnMinWidth,
          presentation = renderStyle.tableHeaderPresentation,
          fontSize = renderStyle.tableFontSize,
          lineHeight = renderStyle.tableLineHeight,
        )
      }

      // This branch matches by equality rather than a type check, so the rule is compared as one
      // value. It reuses the code block divider color.
      ChatMarkdownHorizontalRule -> {
        ChatMarkdownHorizontalRuleView(
          color = palette.codeBlockDividerColor,
        )
      }
    }
  }
}

/**
 * Lays out one box section's blocks top to bottom at the start edge, rendering each through
 * ChatMarkdownBlockView so the nesting can go any depth.
 */
@Composable
private fun ChatMarkdownMdBoxSectionContent(
  blocks: List<ChatMarkdownBlock>,
  palette: ChatMarkdownPalette,
  icons: ChatMarkdownIcons,
  mentionTexts: List<String>,
  atMembers: List<ChatMessageMember>,
  agentMentionReactions: Map<String, ChatAgentMentionReactionStatus>,
  agentAlwaysOnline: Boolean,
  currentUser: ChatMarkdownCurrentUser,
  onCopyText: ((String) -> Unit)?,
  onOpenImage: ((file: String, imageID: String) -> Unit)?,
  onOpenLink: ((String) -> Unit)?,
  bodyStyle: TextStyle,
  renderStyle: ChatMarkdownRenderStyle,
  inlineVisualStyle: ChatMarkdownInlineVisualStyle,
  fitContentWidth: Boolean,
  summaryTreeState: ChatMarkdownSummaryTreeState?,
  summaryTreePath: String,
  summaryTreeListDepth: Int,
  modifier: Modifier,
) {
  Column(
    modifier = modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    // The index counts within this section's list. For a path of "/md-box-0" and index 2, the
    // child path is "/md-box-0/md-box-2". An empty starting path gives "/md-box-2".
    blocks.forEachIndexed { index, block ->
      val blockPath = "$summaryTreePath/md-box-$index"
      // For the first block this is null, which tells the spacing function that no block comes
      // before it.
      val previous = blocks.getOrNull(index - 1)
      // The gap is chosen from the kind of the previous and current block, under the render
      // style's spacing mode. Consecutive paragraphs may collapse their gap and rules use their
      // own spacing.
      val topPadding = chatMarkdownBlockTopSpacing(
        previous = previous,
        current = block,
        blockSpacing = renderStyle.blockSpacing,
        horizontalRuleSpacing = renderStyle.horizontalRuleSpacing,
        collapseConsecutiveParagraphSpacing = renderStyle.collapseConsecutiveParagraphSpacing,
        mode = renderStyle.blockSpacingMode,
      )
      // The spacing goes in as the child's modifier, which the Box above applies. The list depth
      // stays as it is because a box is not a list level.
      ChatMarkdownBlockView(
        block = block,
        palette = palette,
        icons = icons,
        mentionTexts = mentionTexts,
        atMembers = atMembers,
        agentMentionReactions = agentMentionReactions,
        agentAlwaysOnline = agentAlwaysOnline,
        currentUser = currentUser,
        onCopyText = onCopyText,
        onOpenImage = onOpenImage,
        onOpenLink = onOpenLink,
        modifier = Modifier.padding(top = topPadding),
        bodyStyle = bodyStyle,
        renderStyle = renderStyle,
        inlineVisualStyle = inlineVisualStyle,
        fitContentWidth = fitContentWidth,
        summaryTreeState = summaryTreeState,
        summaryTreePath = blockPath,
        summaryTreeListDepth = summaryTreeListDepth,
      )
    }
  }
}

/**
 * Picks the palette for a heading: only a heading whose level equals the render style's muted
 * level gets a changed palette.
 */
private fun headingPalette(
  heading: ChatMarkdownHeading,
  palette: ChatMarkdownPalette,
  renderStyle: ChatMarkdownRenderStyle,
): ChatMarkdownPalette {
  return if (renderStyle.mutedHeadingLevel == heading.level) {
    // Only textColor is replaced; every other palette color carries over, so links and mentions in
    // a muted heading keep their usual colors.
    palette.copy(textColor = palette.mutedTextColor)
  } else {
    // Any other level returns the given palette object itself, unchanged.
    palette
  }
}
