package com.elroren.feature.auth

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTheme

val LoginIconBrown = Color(0xFFB3744F)

val LoginControlHeight = 53.dp
val LoginControlRadius = 15.dp
val LoginHorizontalPadding = 30.dp
val LoginSocialSize = 46.dp
val LoginCheckSize = 15.dp
val LoginPanelHeaderHeight = 45.dp

val LoginSerifWeight = FontWeight.Normal

// Dark when the Material background is closer to black than to white.
val LoginIsDarkTheme: Boolean
    @Composable get() = MaterialTheme.colors.background.luminance() < 0.5f

val LoginBgColor: Color
    /**
     * Dark mode comes from the Material background's luminance rather than a CozeTheme token, so
     * these literal colors flip only when that check does.
     */
    @Composable get() = if (LoginIsDarkTheme) Color(0xFF1F1F1C) else Color(0xFFF7F7F5)
val LoginSurfaceColor: Color
    @Composable get() = if (LoginIsDarkTheme) Color(0xFF2A2827) else Color.White
val LoginSubtleBg: Color
    @Composable get() = CozeTheme.colorScheme.alphaBlack95
val LoginText1: Color
    @Composable get() = CozeTheme.colorScheme.text1
val LoginText3: Color
    @Composable get() = CozeTheme.colorScheme.text3
val LoginText5: Color
    @Composable get() = CozeTheme.colorScheme.text5
/**
 * These reuse the same tokens as LoginText3 and LoginText1, kept as separate entries.
 */
val LoginAgreementDialogText: Color
    @Composable get() = CozeTheme.colorScheme.text3
val LoginAgreementDialogLink: Color
    @Composable get() = CozeTheme.colorScheme.text1
val LoginBorder: Color
    @Composable get() = CozeTheme.colorScheme.border2
val LoginBorderFocused: Color
    @Composable get() = CozeTheme.colorScheme.border3
val LoginError: Color
    @Composable get() = CozeTheme.colorScheme.red3
val LoginPrimary: Color
    @Composable get() = MaterialTheme.colors.primary
val LoginPrimaryContent: Color
    @Composable get() = MaterialTheme.colors.onPrimary
/**
 * This is the same token as LoginText5. Changing either entry does not change the other.
 */
val LoginDisabled: Color
    @Composable get() = CozeTheme.colorScheme.text5
val LoginInputBg: Color
    /**
     * Inputs take the surface color, so they also follow the luminance check.
     */
    @Composable get() = LoginSurfaceColor
val LoginLinkText: Color
    @Composable get() = CozeTheme.colorScheme.blue3
val LoginCheckBorder: Color
    @Composable get() = CozeTheme.colorScheme.alphaBlack80
