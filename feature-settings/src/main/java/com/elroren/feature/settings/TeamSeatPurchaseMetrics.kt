/*
 * Holds the fixed colour, sizes and text metrics, in dp and sp, for the seat purchase sheet and
 * its agreement panel.
 */
package com.elroren.feature.settings

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.components.basicpanel.BasicPanelColor

internal object TeamSeatPurchaseMetrics {
    val PanelColor = BasicPanelColor.White
    val PanelCornerRadius = 20.dp
    val HeaderHeight = 56.dp
    val HeaderIconSize = 16.dp
    val HeaderIconTouchTargetSize = 30.dp
    val HeaderTitleFontSize = 18.sp
    val HeaderTitleLineHeight = 20.sp
    val ContentBottomPadding = 34.dp
    val KeyboardVisibleBottomSpacing = 8.dp
    val InputWidth = 220.dp
    val InputHeight = 44.dp
    val PrimaryButtonHeight = 50.dp
    /**
     * This is 2dp larger than the 18dp checkbox it wraps.
     */
    val AgreementCheckboxWrapperSize = 20.dp
    val AgreementCheckboxSize = 18.dp
    val AgreementFontSize = 13.sp
    val AgreementLineHeight = 20.sp
    val AgreementPanelTitleFontSize = 18.sp
    val AgreementPanelTitleLineHeight = 20.sp
    val AgreementPanelTitleDescriptionSpacing = 8.dp
    val NoticeIconSize = 16.dp
    /**
     * This is an alpha fraction in the range 0 to 1; it can be const because it is a primitive
     * Float, unlike the dp and sp values.
     */
    const val InputBorderAlpha = 0.05f
}
