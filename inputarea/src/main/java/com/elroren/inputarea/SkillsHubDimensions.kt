/*
 * Gathers the fixed sizes, paddings, gaps, corner radii and border widths for the skills hub panel
 * in one object, and each value comes from CozeTokens.Spacing so it follows the shared spacing
 * scale. All but filterMenuItemTouchTargetHeight call CozeTokens.Spacing.app with a number
 * argument; that one reads the named s12 step instead. The only computed member,
 * additionalPanelTopInset, turns panelTopInset into the extra top padding still needed once a
 * given status bar inset is taken away.
 */
package com.elroren.inputarea

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTokens

object SkillsHubDimensions {
    /**
     * Measured from the top edge of the screen, status bar included, because
     * additionalPanelTopInset subtracts the status bar inset from it; when the status bar inset is
     * the larger of the two, the extra inset comes out as 0.dp.
     */
    val panelTopInset = CozeTokens.Spacing.app(68)

    // Part of the panel top inset not already covered by the status bar, never negative.
    fun additionalPanelTopInset(statusBarTopInset: Dp): Dp =
        (panelTopInset - statusBarTopInset).coerceAtLeast(0.dp)

    val headerHeight = CozeTokens.Spacing.app(56)
    val headerIconSize = CozeTokens.Spacing.app(24)
    val headerActionCornerRadius = CozeTokens.Spacing.app(8)
    val headerActionHorizontalPadding = CozeTokens.Spacing.app(12)
    val headerActionVerticalPadding = CozeTokens.Spacing.app(6)
    val contentPadding = CozeTokens.Spacing.app(12)
    val sectionGap = CozeTokens.Spacing.app(12)
    val searchHeight = CozeTokens.Spacing.app(44)
    val searchCornerRadius = CozeTokens.Spacing.app(12)
    val searchHorizontalPadding = CozeTokens.Spacing.app(12)
    val searchContentGap = CozeTokens.Spacing.app(8)
    val searchIconSize = CozeTokens.Spacing.app(20)
    val searchClearIconSize = CozeTokens.Spacing.app(18)
    val tabGap = CozeTokens.Spacing.app(8)
    val tabCornerRadius = CozeTokens.Spacing.app(8)
    val tabHorizontalPadding = CozeTokens.Spacing.app(16)
    val tabVerticalPadding = CozeTokens.Spacing.app(6)
    val filterGap = CozeTokens.Spacing.app(8)
    val filterCornerRadius = CozeTokens.Spacing.app(8)
    val filterHorizontalPadding = CozeTokens.Spacing.app(12)
    val filterVerticalPadding = CozeTokens.Spacing.app(6)
    val filterContentGap = CozeTokens.Spacing.app(6)
    val filterIconSize = CozeTokens.Spacing.app(16)
    val filterMenuItemHeight = CozeTokens.Spacing.app(34)
    /**
     * Read from the s12 step rather than from app(), so it is not tied to filterMenuItemHeight
     * above; changing one leaves the other as it is.
     */
    val filterMenuItemTouchTargetHeight = CozeTokens.Spacing.s12
    val filterMenuItemHorizontalPadding = CozeTokens.Spacing.app(12)
    val filterMenuDividerHeight = CozeTokens.Spacing.app(1)
    val listGap = CozeTokens.Spacing.app(4)
    val rowCornerRadius = CozeTokens.Spacing.app(16)
    val rowPadding = CozeTokens.Spacing.app(10)
    val rowContentGap = CozeTokens.Spacing.app(10)
    val selectionSize = CozeTokens.Spacing.app(20)
    val selectionBorderWidth = CozeTokens.Spacing.app(2)
    val fixedSelectionIconSize = CozeTokens.Spacing.app(10)
    val selectionIconSize = CozeTokens.Spacing.app(14)
    val skillAvatarSize = CozeTokens.Spacing.app(42)
    val avatarBorderWidth = CozeTokens.Spacing.app(1)
    val selectedBarGap = CozeTokens.Spacing.app(8)
    val selectedBarArrowSize = CozeTokens.Spacing.app(24)
    val rowTextGap = CozeTokens.Spacing.app(4)
    val emptyIconContainerSize = CozeTokens.Spacing.app(48)
    /**
     * Its app argument of 24 is half the 48 given to emptyIconContainerSize.
     */
    val emptyIconSize = CozeTokens.Spacing.app(24)
    val emptyTitleGap = CozeTokens.Spacing.app(8)
    val emptyHintGap = CozeTokens.Spacing.app(4)
    val footerHeight = CozeTokens.Spacing.app(44)
    val footerBottomMargin = CozeTokens.Spacing.app(8)
    val footerCornerRadius = CozeTokens.Spacing.app(12)
    val footerIconSize = CozeTokens.Spacing.app(16)
    val footerContentGap = CozeTokens.Spacing.app(8)
    val selectedItemHeight = CozeTokens.Spacing.app(32)
    /**
     * Its app argument of 16 is half the 32 given to selectedItemHeight.
     */
    val selectedItemCornerRadius = CozeTokens.Spacing.app(16)
    val selectedItemStartPadding = CozeTokens.Spacing.app(4)
    val selectedItemEndPadding = CozeTokens.Spacing.app(12)
    val selectedItemVerticalPadding = CozeTokens.Spacing.app(4)
    val selectedItemContentGap = CozeTokens.Spacing.app(6)
    val selectedItemAvatarSize = CozeTokens.Spacing.app(24)
    val selectedItemMaxWidth = CozeTokens.Spacing.app(120)
}
