/*
 * Builds light and dark palettes, both as Material Colors and as the project's CozeColorScheme,
 * from package-level color tokens, and exposes them to Compose through composition locals.
 * KotlinAndroidUITheme is the full app theme. It resolves dark mode, provides the Coze scheme and
 * the dark flag, and scales font size once through LocalDensity. It then wraps content in
 * MaterialTheme with the caller's typography, Shapes and NoPressIndication. CozeThemeBoundary
 * switches only the colors for a subtree and keeps the enclosing typography, shapes, density and
 * indication. The extension getters at the end choose light or dark tokens that the scheme does
 * not store, by testing which bg1 the scheme carries.
 */
package com.elroren.ui.theme

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

/**
 * Material palette for dark mode. Each variant slot reuses its base color (primaryVariant is
 * primaryDark, secondaryVariant is secondaryDark), and Material's surface takes the card token, so
 * Material surfaces match card backgrounds.
 */
private val DarkColors: Colors =
    darkColors(
        primary = primaryDark,
        primaryVariant = primaryDark,
        secondary = secondaryDark,
        secondaryVariant = secondaryDark,
        background = backgroundDark,
        surface = cardDark,
        error = destructiveDark,
        onPrimary = primaryForegroundDark,
        onSecondary = secondaryForegroundDark,
        onBackground = foregroundDark,
        onSurface = cardForegroundDark,
        onError = destructiveForegroundDark,
    )

/**
 * Light counterpart of DarkColors with the same slot mapping, using the unsuffixed tokens. Both
 * theme functions pick between the two palettes with the same flag that picks the Coze scheme, so
 * Material and Coze colors never disagree on mode.
 */
private val LightColors: Colors =
    lightColors(
        primary = primary,
        primaryVariant = primary,
        secondary = secondary,
        secondaryVariant = secondary,
        background = background,
        surface = card,
        error = destructive,
        onPrimary = primaryForeground,
        onSecondary = secondaryForeground,
        onBackground = foreground,
        onSurface = cardForeground,
        onError = destructiveForeground,
    )

/**
 * Light Coze scheme, grouped by role. It is also the default value of LocalCozeColorScheme, so a
 * composable read outside any theme gets light colors. Most entries are package-level tokens, but
 * the three coz* entries in the special group come from CozeTokens.Palette.Legacy.
 */
val LightCozeColorScheme =
    CozeColorScheme(
        surface = CozeSurfaceColors(
            bg1 = bg1,
            bg2 = bg2,
            bg3 = bg3,
            bgFlow = bgFlow,
        ),
        brand = CozeBrandColors(
            brand1 = brand1,
            brand2 = brand2,
            brand3 = brand3,
            brand4 = brand4,
            brand5 = brand5,
            brand6 = brand6,
            brand7 = brand7,
        ),
        content = CozeContentColors(
            text1 = text1,
            text2 = text2,
            text3 = text3,
            text4 = text4,
            text5 = text5,
            greyFill1 = greyFill1,
            greyFill2 = greyFill2,
            greyFill3 = greyFill3,
            brandPurpleFill1 = brandPurpleFill1,
            brandPurpleFill2 = brandPurpleFill2,
            brandPurpleFill3 = brandPurpleFill3,
        ),
        border = CozeBorderColors(
            border1 = border1,
            border2 = border2,
            border3 = border3,
        ),
        sidebar = CozeSidebarColors(
            sidebarForeground = sidebarForeground,
            sidebarBackground = sidebarBackground,
            sidebarPrimary = sidebarPrimary,
            sidebarPrimaryForeground = sidebarPrimaryForeground,
            sidebarAccent = sidebarAccent,
            sidebarAccentForeground = sidebarAccentForeground,
            sidebarBorder = sidebarBorder,
            sidebarRing = sidebarRing,
        ),
        chromatic = CozeChromaticColors(
            red1 = red1,
            red2 = red2,
            red3 = red3,
            orange1 = orange1,
            orange2 = orange2,
            orange3 = orange3,
            yellow1 = yellow1,
            yellow2 = yellow2,
            yellow3 = yellow3,
            green1 = green1,
            green2 = green2,
            green3 = green3,
            blue1 = blue1,
            blue2 = blue2,
            blue3 = blue3,
            indigo1 = indigo1,
            indigo2 = indigo2,
            indigo3 = indigo3,
            purple1 = purple1,
            purple2 = purple2,
            purple3 = purple3,
            pink1 = pink1,
            pink2 = pink2,
            pink3 = pink3,
        ),
        lowSaturation = CozeLowSaturationColors(
            redLow1 = redLow1,
            redLow2 = redLow2,
            redLow3 = redLow3,
            orangeLow1 = orangeLow1,
            orangeLow2 = orangeLow2,
            orangeLow3 = orangeLow3,
            yellowLow1 = yellowLow1,
            yellowLow2 = yellowLow2,
            yellowLow3 = yellowLow3,
            greenLow1 = greenLow1,
            greenLow2 = greenLow2,
            greenLow3 = greenLow3,
            blueLow1 = blueLow1,
            blueLow2 = blueLow2,
            blueLow3 = blueLow3,
            indigoLow1 = indigoLow1,
            indigoLow2 = indigoLow2,
            indigoLow3 = indigoLow3,
            purpleLow1 = purpleLow1,
            purpleLow2 = purpleLow2,
            purpleLow3 = purpleLow3,
            pinkLow1 = pinkLow1,
            pinkLow2 = pinkLow2,
            pinkLow3 = pinkLow3,
        ),
        nature = CozeNatureColors(
            grayGreenLow = grayGreenLow,
            oatYellowLow = oatYellowLow,
            cloudBlueLow = cloudBlueLow,
            fogGrayLow = fogGrayLow,
            mintGreenLow = mintGreenLow,
            lavenderPurpleLow = lavenderPurpleLow,
            ivoryYellow1 = ivoryYellow1,
            ivoryYellow2 = ivoryYellow2,
            ivoryYellow3 = ivoryYellow3,
            flaxYellow = flaxYellow,
        ),
        chart = CozeChartColors(
            chart1 = chart1,
            chart2 = chart2,
            transGreen100 = transGreen100,
            chart3 = chart3,
            chart4 = chart4,
            chart5 = chart5,
            transRed100 = transRed100,
        ),
        alpha = CozeAlphaColors(
            alpha5 = alpha5,
            alpha10 = alpha10,
            alpha20 = alpha20,
            alpha30 = alpha30,
            alpha40 = alpha40,
            alpha50 = alpha50,
            alpha60 = alpha60,
            alpha70 = alpha70,
            alpha80 = alpha80,
            alpha90 = alpha90,
            alpha95 = alpha95,
            alphaBlack5 = alphaBlack5,
            alphaBlack10 = alphaBlack10,
            alphaBlack20 = alphaBlack20,
            alphaBlack30 = alphaBlack30,
            alphaBlack40 = alphaBlack40,
            alphaBlack50 = alphaBlack50,
            alphaBlack60 = alphaBlack60,
            alphaBlack70 = alphaBlack70,
            alphaBlack80 = alphaBlack80,
            alphaBlack90 = alphaBlack90,
            alphaBlack95 = alphaBlack95,
            alphaBlack97 = alphaBlack97,
        ),
        special = CozeSpecialColors(
            ring = ring,
            input = input,
            popover = popover,
            popoverForeground = popoverForeground,
            baseHighlight = baseHighlight,
            outline = outline,
            cozMgPrimary = CozeTokens.Palette.Legacy.mgPrimary,
            cozFgDim = CozeTokens.Palette.Legacy.fgDim,
            cozFgHighlightYellow = CozeTokens.Palette.Legacy.fgHighlightYellow,
        ),
    )

/**
 * Dark mirror of LightCozeColorScheme. Every slot takes the token of the same name with a Dark
 * suffix. Its bg1Dark is what isDark() compares against, so the getters at the end of this code
 * resolve to dark values only for a scheme whose bg1 equals bg1Dark.
 */
val DarkCozeColorScheme =
    CozeColorScheme(
        surface = CozeSurfaceColors(
            bg1 = bg1Dark,
            bg2 = bg2Dark,
            bg3 = bg3Dark,
            bgFlow = bgFlowDark,
        ),
        brand = CozeBrandColors(
            brand1 = brand1Dark,
            brand2 = brand2Dark,
            brand3 = brand3Dark,
            brand4 = brand4Dark,
            brand5 = brand5Dark,
            brand6 = brand6Dark,
            brand7 = brand7Dark,
        ),
        content = CozeContentColors(
            text1 = text1Dark,
            text2 = text2Dark,
            text3 = text3Dark,
            text4 = text4Dark,
            text5 = text5Dark,
            greyFill1 = greyFill1Dark,
            greyFill2 = greyFill2Dark,
            greyFill3 = greyFill3Dark,
            brandPurpleFill1 = brandPurpleFill1Dark,
            brandPurpleFill2 = brandPurpleFill2Dark,
            brandPurpleFill3 = brandPurpleFill3Dark,
        ),
        border = CozeBorderColors(
            border1 = border1Dark,
            border2 = border2Dark,
            border3 = border3Dark,
        ),
        sidebar = CozeSidebarColors(
            sidebarForeground = sidebarForegroundDark,
            sidebarBackground = sidebarBackgroundDark,
            sidebarPrimary = sidebarPrimaryDark,
            sidebarPrimaryForeground = sidebarPrimaryForegroundDark,
            sidebarAccent = sidebarAccentDark,
            sidebarAccentForeground = sidebarAccentForegroundDark,
            sidebarBorder = sidebarBorderDark,
            sidebarRing = sidebarRingDark,
        ),
        chromatic = CozeChromaticColors(
            red1 = red1Dark,
            red2 = red2Dark,
            red3 = red3Dark,
            orange1 = orange1Dark,
            orange2 = orange2Dark,
            orange3 = orange3Dark,
            yellow1 = yellow1Dark,
            yellow2 = yellow2Dark,
            yellow3 = yellow3Dark,
            green1 = green1Dark,
            green2 = green2Dark,
            green3 = green3Dark,
            blue1 = blue1Dark,
            blue2 = blue2Dark,
            blue3 = blue3Dark,
            indigo1 = indigo1Dark,
            indigo2 = indigo2Dark,
            indigo3 = indigo3Dark,
            purple1 = purple1Dark,
            purple2 = purple2Dark,
            purple3 = purple3Dark,
            pink1 = pink1Dark,
            pink2 = pink2Dark,
            pink3 = pink3Dark,
        ),
        lowSaturation = CozeLowSaturationColors(
            redLow1 = redLow1Dark,
            redLow2 = redLow2Dark,
            redLow3 = redLow3Dark,
            orangeLow1 = orangeLow1Dark,
            orangeLow2 = orangeLow2Dark,
            orangeLow3 = orangeLow3Dark,
            yellowLow1 = yellowLow1Dark,
            yellowLow2 = yellowLow2Dark,
            yellowLow3 = yellowLow3Dark,
            greenLow1 = greenLow1Dark,
            greenLow2 = greenLow2Dark,
            greenLow3 = greenLow3Dark,
            blueLow1 = blueLow1Dark,
            blueLow2 = blueLow2Dark,
            blueLow3 = blueLow3Dark,
            indigoLow1 = indigoLow1Dark,
            indigoLow2 = indigoLow2Dark,
            indigoLow3 = indigoLow3Dark,
            purpleLow1 = purpleLow1Dark,
            purpleLow2 = purpleLow2Dark,
            purpleLow3 = purpleLow3Dark,
            pinkLow1 = pinkLow1Dark,
            pinkLow2 = pinkLow2Dark,
            pinkLow3 = pinkLow3Dark,
        ),
        nature = CozeNatureColors(
            grayGreenLow = grayGreenLowDark,
            oatYellowLow = oatYellowLowDark,
            cloudBlueLow = cloudBlueLowDark,
            fogGrayLow = fogGrayLowDark,
            mintGreenLow = mintGreenLowDark,
            lavenderPurpleLow = lavenderPurpleLowDark,
            ivoryYellow1 = ivoryYellow1Dark,
            ivoryYellow2 = ivoryYellow2Dark,
            ivoryYellow3 = ivoryYellow3Dark,
            flaxYellow = flaxYellowDark,
        ),
        chart = CozeChartColors(
            chart1 = chart1Dark,
            chart2 = chart2Dark,
            transGreen100 = transGreen100Dark,
            chart3 = chart3Dark,
            chart4 = chart4Dark,
            chart5 = chart5Dark,
            transRed100 = transRed100Dark,
        ),
        alpha = CozeAlphaColors(
            alpha5 = alpha5Dark,
            alpha10 = alpha10Dark,
            alpha20 = alpha20Dark,
            alpha30 = alpha30Dark,
            alpha40 = alpha40Dark,
            alpha50 = alpha50Dark,
            alpha60 = alpha60Dark,
            alpha70 = alpha70Dark,
            alpha80 = alpha80Dark,
            alpha90 = alpha90Dark,
            alpha95 = alpha95Dark,
            alphaBlack5 = alphaBlack5Dark,
            alphaBlack10 = alphaBlack10Dark,
            alphaBlack20 = alphaBlack20Dark,
            alphaBlack30 = alphaBlack30Dark,
            alphaBlack40 = alphaBlack40Dark,
            alphaBlack50 = alphaBlack50Dark,
            alphaBlack60 = alphaBlack60Dark,
            alphaBlack70 = alphaBlack70Dark,
            alphaBlack80 = alphaBlack80Dark,
            alphaBlack90 = alphaBlack90Dark,
            alphaBlack95 = alphaBlack95Dark,
            alphaBlack97 = alphaBlack97Dark,
        ),
        special = CozeSpecialColors(
            ring = ringDark,
            input = inputDark,
            popover = popoverDark,
            popoverForeground = popoverForegroundDark,
            baseHighlight = baseHighlightDark,
            outline = outlineDark,
            cozMgPrimary = CozeTokens.Palette.Legacy.mgPrimaryDark,
            cozFgDim = CozeTokens.Palette.Legacy.fgDimDark,
            cozFgHighlightYellow = CozeTokens.Palette.Legacy.fgHighlightYellowDark,
        ),
    )

/**
 * The Coze color scheme provided by [KotlinAndroidUITheme] and [CozeThemeBoundary].
 */
val LocalCozeColorScheme = compositionLocalOf { LightCozeColorScheme }

/**
 * Dark flag paired with LocalCozeColorScheme, defaulting to false to match the light default. Each
 * theme function provides it from the same Boolean that chose the scheme.
 */
internal val LocalCozeIsDark = compositionLocalOf { false }

/**
 * Marks that an enclosing KotlinAndroidUITheme has already scaled fontScale. The default of false
 * lets the outermost theme apply the scale. Each KotlinAndroidUITheme provides true, so any theme
 * nested inside it multiplies by 1.0 instead.
 */
private val LocalMobileCssDensityScaleApplied = staticCompositionLocalOf { false }

/**
 * Provides project color tokens plus matching Compose Material colors and indication.
 */
@Composable
fun CozeThemeBoundary(
    dark: Boolean,
    content: @Composable () -> Unit,
) {
    // Both palettes come from the one dark flag, so Material colors and Coze tokens stay in the
    // same mode for this subtree.
    val colors = if (dark) DarkColors else LightColors
    val cozeColors = if (dark) DarkCozeColorScheme else LightCozeColorScheme

    // Read before MaterialTheme because MaterialTheme provides its own indication. Reproviding
    // this value inside it keeps the indication of the enclosing composition. Under
    // KotlinAndroidUITheme that is NoPressIndication, not Material's default.
    val indication = LocalIndication.current
    // Unlike KotlinAndroidUITheme, this provider leaves LocalDensity and the scale flag alone, so
    // a boundary placed inside the app theme never rescales text.
    CompositionLocalProvider(
        LocalCozeColorScheme provides cozeColors,
        LocalCozeIsDark provides dark,
    ) {
        // Typography and shapes are read from the enclosing MaterialTheme, so only colors change.
        // Inside KotlinAndroidUITheme, its typography and Shapes pass through unchanged.
        MaterialTheme(
            colors = colors,
            typography = MaterialTheme.typography,
            shapes = MaterialTheme.shapes,
        ) {
            // Restores the indication captured above, replacing the one MaterialTheme just
            // installed.
            CompositionLocalProvider(LocalIndication provides indication) {
                content()
            }
        }
    }
}

/**
 * Composes the app theme with Coze colors, typography, shapes, and mobile-CSS density scaling.
 */
@Composable
fun KotlinAndroidUITheme(
    mode: CozeThemeMode? = CozeThemeMode.System,
    dark: Boolean = isSystemInDarkTheme(),
    typography: Typography = Typography,
    content: @Composable () -> Unit,
) {
    // A null mode is treated as System. The resulting Boolean alone chooses both palettes and the
    // value of LocalCozeIsDark. The dark parameter defaults to isSystemInDarkTheme().
    val effectiveDark = resolveCozeDarkTheme(mode ?: CozeThemeMode.System, dark)
    val colors = if (effectiveDark) DarkColors else LightColors
    val cozeColors = if (effectiveDark) DarkCozeColorScheme else LightCozeColorScheme
    // The parent density is captured before this theme overrides LocalDensity, so the scale is
    // applied to the surrounding value and not to its own output.
    val parentDensity = LocalDensity.current

    // The font scale is applied only once, even when themes are nested
    val alreadyScaled = LocalMobileCssDensityScaleApplied.current
    // Factor for fontScale: 1.0f when an outer theme has already scaled, otherwise
    // platformMobileCssAppScale. Take a parent fontScale of 1.1 and a factor of 1.2. The outer
    // theme yields 1.32, and a nested theme keeps 1.32 instead of compounding to 1.584.
    val fS = if (alreadyScaled) 1.0f else platformMobileCssAppScale
    // Only fontScale is multiplied; pixel density is copied unchanged, so sp text grows while dp
    // sizes stay the same. The keys rebuild the Density only when the parent density, parent font
    // scale or factor changes, instead of on every recomposition.
    val density = remember(parentDensity.density, parentDensity.fontScale, fS) {
        Density(
            density = parentDensity.density,
            fontScale = parentDensity.fontScale * fS,
        )
    }

    // Setting the scale flag to true is what makes every nested KotlinAndroidUITheme use a factor
    // of 1.0. The LocalDensity override applies to all content, including MaterialTheme below.
    CompositionLocalProvider(
        LocalCozeColorScheme provides cozeColors,
        LocalCozeIsDark provides effectiveDark,
        LocalMobileCssDensityScaleApplied provides true,
        LocalDensity provides density,
    ) {
        // Uses the caller's typography, defaulting to the package's Typography, together with the
        // package's Shapes.
        MaterialTheme(
            colors = colors,
            typography = typography,
            shapes = Shapes,
        ) {
            // Replaces the indication MaterialTheme installed with NoPressIndication for all
            // content. A CozeThemeBoundary inside reads this value and provides it again.
            CompositionLocalProvider(LocalIndication provides NoPressIndication) {
                content()
            }
        }
    }
}

/**
 * A scheme counts as dark when its first surface color is the dark one.
 */
private fun CozeColorScheme.isDark(): Boolean = bg1 == bg1Dark

/**
 * Like the getters below, this is computed on each read rather than stored in the scheme. isDark()
 * decides it by comparing bg1 with bg1Dark. DarkCozeColorScheme.baseMuted returns mutedDark, and
 * LightCozeColorScheme.baseMuted returns muted.
 */
val CozeColorScheme.baseMuted: Color get() = if (isDark()) mutedDark else muted

/**
 * Same bg1 test as baseMuted, choosing between mutedForegroundDark and mutedForeground.
 */
val CozeColorScheme.baseMutedForeground: Color get() = if (isDark()) mutedForegroundDark else mutedForeground

/**
 * Same bg1 test, choosing between borderDark and border. This is separate from the three-level
 * border group stored in the scheme.
 */
val CozeColorScheme.baseBorder: Color get() = if (isDark()) borderDark else border

/**
 * Same bg1 test, choosing between accentDark and accent.
 */
val CozeColorScheme.baseAccent: Color get() = if (isDark()) accentDark else accent

/**
 * Same bg1 test, choosing between accentForegroundDark and accentForeground.
 */
val CozeColorScheme.baseAccentForeground: Color get() = if (isDark()) accentForegroundDark else accentForeground

/**
 * The light branch names the package-level token with its full package path because this extension
 * property has the same name. The qualified name makes it refer to the top-level color value
 * rather than to this getter.
 */
val CozeColorScheme.dustyGreen2: Color get() = if (isDark()) dustyGreen2Dark else com.elroren.ui.theme.dustyGreen2

/**
 * Same pattern as dustyGreen2: the bg1 test picks dustyGreen3Dark, and otherwise the fully
 * qualified name reaches the package-level dustyGreen3 instead of this getter.
 */
val CozeColorScheme.dustyGreen3: Color get() = if (isDark()) dustyGreen3Dark else com.elroren.ui.theme.dustyGreen3
