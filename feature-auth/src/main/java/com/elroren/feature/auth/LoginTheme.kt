/*
 * Holds the sizes, a font weight and the colors that the login screens share. The colors are
 * @Composable getters, read from MaterialTheme and CozeTheme while composing, so they follow
 * whichever theme is in scope. The background and surface colors come from fixed light and dark
 * pairs chosen by loginIsDarkTheme. That flag is worked out from the Material background's
 * luminance, not from a system setting.
 */
package com.elroren.feature.auth

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTheme

val loginIconBrown = Color(0xFFB3744F)

val loginControlHeight = 53.dp
val loginControlRadius = 15.dp
val loginHorizontalPadding = 30.dp
val loginSocialSize = 46.dp
val loginCheckSize = 15.dp
val loginPanelHeaderHeight = 45.dp

val loginSerifWeight = FontWeight.Normal

// Dark when the Material background is closer to black than to white.
val loginIsDarkTheme: Boolean
    /**
     * Luminance runs from 0 for black to 1 for white. A value of exactly 0.5 counts as light.
     */
    @Composable get() = MaterialTheme.colors.background.luminance() < 0.5f

val loginBgColor: Color
    /**
     * The light or dark value is chosen again on each read, following the Material background
     * rather than CozeTheme.
     */
    @Composable get() = if (loginIsDarkTheme) Color(0xFF1F1F1C) else Color(0xFFF7F7F5)
val loginSurfaceColor: Color
    @Composable get() = if (loginIsDarkTheme) Color(0xFF2A2827) else Color.White
val loginSubtleBg: Color
    @Composable get() = CozeTheme.colorScheme.alphaBlack95
val loginText1: Color
    @Composable get() = CozeTheme.colorScheme.text1
val loginText3: Color
    @Composable get() = CozeTheme.colorScheme.text3
val loginText5: Color
    @Composable get() = CozeTheme.colorScheme.text5
/**
 * These reuse the same tokens as loginText3 and loginText1, kept as separate entries.
 */
val loginAgreementDialogText: Color
    @Composable get() = CozeTheme.colorScheme.text3
val loginAgreementDialogLink: Color
    @Composable get() = CozeTheme.colorScheme.text1
val loginBorder: Color
    @Composable get() = CozeTheme.colorScheme.border2
val loginBorderFocused: Color
    @Composable get() = CozeTheme.colorScheme.border3
val loginError: Color
    @Composable get() = CozeTheme.colorScheme.red3
val loginPrimary: Color
    @Composable get() = MaterialTheme.colors.primary
val loginPrimaryContent: Color
    @Composable get() = MaterialTheme.colors.onPrimary
/**
 * This is the same token as loginText5. Changing either entry does not change the other.
 */
val loginDisabled: Color
    @Composable get() = CozeTheme.colorScheme.text5
val loginInputBg: Color
    /**
     * This reads loginSurfaceColor, so input fields are white in light mode and 0xFF2A2827 in dark
     * mode.
     */
    @Composable get() = loginSurfaceColor
val loginLinkText: Color
    @Composable get() = CozeTheme.colorScheme.blue3
val loginCheckBorder: Color
    @Composable get() = CozeTheme.colorScheme.alphaBlack80
