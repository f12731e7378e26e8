/*
 * Groups the dialog, organization card and outline button colors into one value, which compares by
 * content as a data class.
 */
package com.elroren.feature.settings

import androidx.compose.ui.graphics.Color

internal data class TeamSubscriptionCreationPalette(
    val dialogBackground: Color,
    val organizationCardBackground: Color,
    val organizationCardBorder: Color,
    val outlineButtonBackground: Color,
    val outlineButtonPressedBackground: Color,
    val outlineButtonBorder: Color,
)
