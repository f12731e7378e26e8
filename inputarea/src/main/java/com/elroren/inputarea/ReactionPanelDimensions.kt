/*
 * Sizes for the reaction panel, each made once by CozeTokens.Spacing.app from a raw number. They
 * are grouped by inline panel, detached panel, quick reply preview, toolbar and quick reply grid.
 * As object members, they are computed on first access and shared by every caller.
 */
package com.elroren.inputarea

import com.elroren.ui.theme.CozeTokens

object ReactionPanelDimensions {
    /**
     * 316 equals inlineGridHeight 260 plus toolbarHeight 46 plus inlineTopPadding 10.
     */
    val inlinePanelHeight = CozeTokens.Spacing.app(316)
    val inlineGridHeight = CozeTokens.Spacing.app(260)
    val inlineHorizontalPadding = CozeTokens.Spacing.app(12)
    val inlineTopPadding = CozeTokens.Spacing.app(10)

    val detachedPanelHeight = CozeTokens.Spacing.app(384)
    val detachedPanelHeaderHeight = CozeTokens.Spacing.app(56)
    val detachedPanelTabRowHeight = CozeTokens.Spacing.app(36)
    /**
     * With 6 of vertical padding on each side, 28 leaves 16 for the description.
     */
    val detachedPanelDescriptionHeight = CozeTokens.Spacing.app(28)
    val detachedPanelDescriptionHorizontalPadding = CozeTokens.Spacing.app(16)
    val detachedPanelDescriptionVerticalPadding = CozeTokens.Spacing.app(6)
    val detachedPanelContentHorizontalPadding = CozeTokens.Spacing.app(12)
    /**
     * Header 56, tab row 36, description 28 and this 26 sum to 146, which is 238 less than
     * detachedPanelHeight 384.
     */
    val detachedPanelSafeAreaBottom = CozeTokens.Spacing.app(26)

    // 快捷回复预览视觉与布局：宽 104、高 102、圆角 8。
    val previewWidth = CozeTokens.Spacing.app(104)
    val previewHeight = CozeTokens.Spacing.app(102)
    val previewPadding = CozeTokens.Spacing.app(16)
    val previewGap = CozeTokens.Spacing.app(8)
    val previewEdgeGap = CozeTokens.Spacing.app(8)
    val previewCornerRadius = CozeTokens.Spacing.app(8)
    val previewShadowElevation = CozeTokens.Spacing.app(8)
    val previewBorderWidth = CozeTokens.Spacing.app(1)
    val previewSlideOffset = CozeTokens.Spacing.app(4)

    /**
     * 46 equals tabButtonSize 36 plus toolbarTopPadding 10.
     */
    val toolbarHeight = CozeTokens.Spacing.app(46)
    val toolbarTopPadding = CozeTokens.Spacing.app(10)
    val toolbarHorizontalPadding = CozeTokens.Spacing.app(12)
    val toolbarGap = CozeTokens.Spacing.app(6)
    val tabButtonSize = CozeTokens.Spacing.app(36)
    val tabButtonRadius = CozeTokens.Spacing.app(12)
    val tabIconSize = CozeTokens.Spacing.app(20)
    val submitButtonWidth = CozeTokens.Spacing.app(60)

    val quickReplyItemHeight = CozeTokens.Spacing.app(72)
    val quickReplyImageSize = CozeTokens.Spacing.app(48)
    val quickReplyGapX = CozeTokens.Spacing.app(8)
    val quickReplyGapY = CozeTokens.Spacing.app(22)
    val quickReplyInnerPadding = CozeTokens.Spacing.app(2)
    val quickReplyTextGap = CozeTokens.Spacing.app(2)

    // panel body：Tab disabled opacity = 0.4。
    const val tabDisabledOpacity = 0.4f
}
