package com.elroren.inputarea

import com.elroren.ui.theme.CozeTokens

/**
 * Every size passes through the same token function; the numbers are its inputs.
 */
object ReactionPanelDimensions {
    /**
     * Inline height 316 equals grid 260 plus top padding 10 plus toolbar 46.
     */
    val inlinePanelHeight = CozeTokens.Spacing.app_u2uoSUM_2(316)
    val inlineGridHeight = CozeTokens.Spacing.app_u2uoSUM_2(260)
    val inlineHorizontalPadding = CozeTokens.Spacing.app_u2uoSUM_2(12)
    val inlineTopPadding = CozeTokens.Spacing.app_u2uoSUM_2(10)

    /**
     * Header 56, tab row 36, description 28 and bottom safe area 26 take 146 of 384, leaving 238.
     */
    val detachedPanelHeight = CozeTokens.Spacing.app_u2uoSUM_2(384)
    val detachedPanelHeaderHeight = CozeTokens.Spacing.app_u2uoSUM_2(56)
    val detachedPanelTabRowHeight = CozeTokens.Spacing.app_u2uoSUM_2(36)
    /**
     * With 6 vertical padding on each side, 28 leaves 16 for the description text.
     */
    val detachedPanelDescriptionHeight = CozeTokens.Spacing.app_u2uoSUM_2(28)
    val detachedPanelDescriptionHorizontalPadding = CozeTokens.Spacing.app_u2uoSUM_2(16)
    val detachedPanelDescriptionVerticalPadding = CozeTokens.Spacing.app_u2uoSUM_2(6)
    val detachedPanelContentHorizontalPadding = CozeTokens.Spacing.app_u2uoSUM_2(12)
    val detachedPanelSafeAreaBottom = CozeTokens.Spacing.app_u2uoSUM_2(26)

    // 快捷回复预览视觉与布局：宽 104、高 102、圆角 8。
    val previewWidth = CozeTokens.Spacing.app_u2uoSUM_2(104)
    val previewHeight = CozeTokens.Spacing.app_u2uoSUM_2(102)
    val previewPadding = CozeTokens.Spacing.app_u2uoSUM_2(16)
    val previewGap = CozeTokens.Spacing.app_u2uoSUM_2(8)
    val previewEdgeGap = CozeTokens.Spacing.app_u2uoSUM_2(8)
    val previewCornerRadius = CozeTokens.Spacing.app_u2uoSUM_2(8)
    val previewShadowElevation = CozeTokens.Spacing.app_u2uoSUM_2(8)
    val previewBorderWidth = CozeTokens.Spacing.app_u2uoSUM_2(1)
    val previewSlideOffset = CozeTokens.Spacing.app_u2uoSUM_2(4)

    val toolbarHeight = CozeTokens.Spacing.app_u2uoSUM_2(46)
    val toolbarTopPadding = CozeTokens.Spacing.app_u2uoSUM_2(10)
    val toolbarHorizontalPadding = CozeTokens.Spacing.app_u2uoSUM_2(12)
    val toolbarGap = CozeTokens.Spacing.app_u2uoSUM_2(6)
    /**
     * Tab buttons are 36, the same as the detached tab row height.
     */
    val tabButtonSize = CozeTokens.Spacing.app_u2uoSUM_2(36)
    val tabButtonRadius = CozeTokens.Spacing.app_u2uoSUM_2(12)
    val tabIconSize = CozeTokens.Spacing.app_u2uoSUM_2(20)
    val submitButtonWidth = CozeTokens.Spacing.app_u2uoSUM_2(60)

    val quickReplyItemHeight = CozeTokens.Spacing.app_u2uoSUM_2(72)
    val quickReplyImageSize = CozeTokens.Spacing.app_u2uoSUM_2(48)
    val quickReplyGapX = CozeTokens.Spacing.app_u2uoSUM_2(8)
    val quickReplyGapY = CozeTokens.Spacing.app_u2uoSUM_2(22)
    val quickReplyInnerPadding = CozeTokens.Spacing.app_u2uoSUM_2(2)
    val quickReplyTextGap = CozeTokens.Spacing.app_u2uoSUM_2(2)

    // panel body：Tab disabled opacity = 0.4。
    const val tabDisabledOpacity = 0.4f
}
