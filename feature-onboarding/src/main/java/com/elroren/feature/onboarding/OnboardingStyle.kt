/*
 * Builds onboarding text in the theme font from whole sp values; onboardingTextStyle(16, 24) gives
 * 16.sp text on 24.sp lines with Normal weight.
 */
package com.elroren.feature.onboarding

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTokens

internal fun onboardingTextStyle(
    size: Int,
    lineHeight: Int,
    weight: FontWeight = FontWeight.Normal
): TextStyle = TextStyle(
    fontSize = size.sp,
    fontWeight = weight,
    fontFamily = CozeTokens.Font.family,
    lineHeight = lineHeight.sp
)
