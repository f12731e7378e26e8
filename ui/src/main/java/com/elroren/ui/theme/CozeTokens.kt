/*
 * Gathers the UI design tokens into one tree of nested objects: string keys, font and weight
 * choices, radii, spacing, text styles and colors. Most members are aliases that read top-level
 * values of this package or of CozeRadius, CozeSpacing, CozeTextSize and CozeLineHeight, while
 * some groups hold literal Dp, sp or Color values of their own. Color groups mostly come in plain
 * and Dark-suffixed pairs, and nothing here picks between them, so the caller chooses. Spacing.app
 * and Typography.cssPx are the only functions, and both read platformMobileCssAppScale on each
 * call. Each nested object reads the values it aliases once, when it is first accessed.
 */
package com.elroren.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.SystemFontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * CozeTokens holds no mutable state: every token is a val or const of a nested object, reached by
 * its full path such as CozeTokens.Typography.sm14.
 */
object CozeTokens {
    /**
     * String keys in slash-separated path form. Being const val, each key is inlined into calling
     * code at compile time, so a changed key reaches other modules only after they are rebuilt.
     */
    object Raw {
        const val SPACING_1 = "spacing/1"
        const val SPACING_2 = "spacing/2"
        const val SPACING_3 = "spacing/3"
        const val SPACING_4 = "spacing/4"
        const val SPACING_5 = "spacing/5"
        const val SPACING_6 = "spacing/6"
        const val SPACING_9 = "spacing/9"
        const val SPACING_12 = "spacing/12"
        const val ROUNDED_LG = "border-radius/rounded-lg"
        const val TEXT_SM_14 = "text/sm-14/font-size"
        const val TEXT_XS_12 = "text/xs-12/font-size"
        const val TEXT_BASE_16 = "text/base-16/font-size"
        const val TEXT_LG_18 = "text/lg-18/font-size"
        const val TAILWIND_BLUE_600 = "tailwind colors/blue/600"
        const val TEXT_1 = "custom/CozeSpace/text/text-1"
        const val TEXT_2 = "custom/CozeSpace/text/text-2"
        const val TEXT_3 = "custom/CozeSpace/text/text-3"
        const val TEXT_5 = "custom/CozeSpace/text/text-5"
        const val LABELS_PRIMARY = "Labels/Primary"
        const val FG_COZ_FG_PLUS = "Fg/COZ-fg-plus"
        const val RADIUS_MAX = "radius/max"
        const val BASE_BACKGROUND = "base/background"
        const val BASE_SECONDARY = "base/secondary"
        const val BASE_SIDEBAR_FOREGROUND = "base/sidebar-foreground"
    }

    /**
     * family is FontFamily.Default, so every TextStyle built from it uses the platform default
     * font; sans is a separate string, and nothing in this object feeds it into family.
     */
    object Font {
        val family: SystemFontFamily = FontFamily.Default
        const val sans = "PingFang SC"
    }
    /**
     * Aliases of Compose FontWeight constants. normal is the default weight for cssPx and for each
     * base style in Typography, and medium is applied only through copies.
     */
    object Weight {
        val normal = FontWeight.Normal
        val medium = FontWeight.Medium
        val semibold = FontWeight.SemiBold
    }
    /**
     * Forwards to Palette.Tailwind.Blue.c600, a literal color, so both paths yield the same value
     * and the literal is the one place to change it.
     */
    object TailwindColors {
        object Blue {
            val c600 = Palette.Tailwind.Blue.c600
        }
    }
    /**
     * Most entries alias CozeRadius, and some names share one source: roundedSm and radiusSm both
     * read CozeRadius.sm, and roundedLg matches radiusLg. roundedMd and roundedTag are literal Dp
     * values and do not follow CozeRadius.
     */
    object Radius {
        val radiusXs = CozeRadius.xs
        val radiusSm = CozeRadius.sm
        val radiusMd = CozeRadius.md
        val radiusLg = CozeRadius.lg
        val radiusXl = CozeRadius.xl
        val radius2xl = CozeRadius.xl2
        val radius3xl = CozeRadius.xl3
        val radius4xl = CozeRadius.xl4
        val max = CozeRadius.max
        val roundedSm = CozeRadius.sm
        val roundedMd = 8.dp
        val roundedTag = 5.dp
        val roundedLg = CozeRadius.lg
        val roundedXl = CozeRadius.xl
        val rounded2xl = CozeRadius.xl2
    }

    /**
     * s1 through s6 come from CozeSpacing. From s7 up the values are literals equal to n × 4 dp
     * (s14 = 14 × 4 = 56.dp), so they do not track CozeSpacing. There is no s15 entry.
     */
    object Spacing {
        /**
         * s0 is a literal zero, so it stays 0.dp whatever CozeSpacing holds.
         */
        val s0 = 0.dp
        val s1 = CozeSpacing.xs
        val s2 = CozeSpacing.sm
        val s3 = CozeSpacing.md
        val s4 = CozeSpacing.lg
        val s5 = CozeSpacing.xl
        val s6 = CozeSpacing.xl2
        val s7 = 28.dp
        val s8 = 32.dp
        val s9 = 36.dp
        val s10 = 40.dp
        val s11 = 44.dp
        val s12 = 48.dp
        val s13 = 52.dp
        val s14 = 56.dp
        val s16 = 64.dp
        /**
         * A custom getter with no backing field, so each read fetches platformMobileCssAppScale
         * afresh. A change in that value therefore shows up on the next call to app, while the
         * s-values above are fixed when Spacing is first accessed.
         */
        val appScale: Float
            get() = com.elroren.ui.theme.platformMobileCssAppScale

        /**
         * Multiplies a unit count by appScale and reads the product as dp. With an appScale of
         * 1.5, app(4) gives 4 × 1.5 = 6.dp, and with 1.0 it returns the count unchanged. The Int
         * is widened to Float by the multiplication, so nothing is rounded before .dp.
         */
        fun app(value: Int): Dp = (value * appScale).dp
        /**
         * Same scaling for fractional inputs: at a scale of 2, app(2.5f) yields 5.dp.
         */
        fun app(value: Float): Dp = (value * appScale).dp
    }
    /**
     * The fixed styles below pair each CozeTextSize with the CozeLineHeight of the same name,
     * normal weight and Font.family. They are built once, when Typography is first accessed, so
     * only cssPx reflects the scale at call time. Initializers run top to bottom, which is why
     * lg18Medium and base16Medium must stay below the styles they copy.
     */
    object Typography {
        /**
         * Turns CSS pixel sizes into sp by dividing by platformMobileCssAppScale, the inverse of
         * Spacing.app, which multiplies. With a scale of 2, cssPx(28, 40) gives a 14.sp font size
         * and a 20.sp line height; at scale 1 the numbers pass through unchanged. The scale is
         * read on each call, and a new TextStyle is built every time.
         */
        fun cssPx(
            fontSize: Int,
            lineHeight: Int,
            fontWeight: FontWeight = Weight.normal,
        ) = TextStyle(
            fontSize = (fontSize / com.elroren.ui.theme.platformMobileCssAppScale).sp,
            fontWeight = fontWeight,
            fontFamily = Font.family,
            lineHeight = (lineHeight / com.elroren.ui.theme.platformMobileCssAppScale).sp,
        )
        /**
         * xs12 is the smallest of the fixed styles. Like the others, it changes when
         * CozeTextSize.xs or CozeLineHeight.xs change.
         */
        val xs12 = TextStyle(
            fontSize = CozeTextSize.xs,
            fontWeight = Weight.normal,
            fontFamily = Font.family,
            lineHeight = CozeLineHeight.xs,
        )
        val mini13 = TextStyle(
            fontSize = CozeTextSize.mini,
            fontWeight = Weight.normal,
            fontFamily = Font.family,
            lineHeight = CozeLineHeight.mini,
        )
        val sm14 = TextStyle(
            fontSize = CozeTextSize.sm,
            fontWeight = Weight.normal,
            fontFamily = Font.family,
            lineHeight = CozeLineHeight.sm,
        )
        val base16 = TextStyle(
            fontSize = CozeTextSize.base,
            fontWeight = Weight.normal,
            fontFamily = Font.family,
            lineHeight = CozeLineHeight.base,
        )
        val lg18 = TextStyle(
            fontSize = CozeTextSize.lg,
            fontWeight = Weight.normal,
            fontFamily = Font.family,
            lineHeight = CozeLineHeight.lg,
        )
        /**
         * Switches to medium weight and also pins lineHeight to a fixed 20.sp, so this style no
         * longer follows CozeLineHeight.lg. copy keeps lg18's font size and family.
         */
        val lg18Medium = lg18.copy(fontWeight = Weight.medium, lineHeight = 20.sp)
        /**
         * Changes only the weight, so it keeps base16's CozeLineHeight.base line height, unlike
         * lg18Medium.
         */
        val base16Medium = base16.copy(fontWeight = Weight.medium)
        val xl20 = TextStyle(
            fontSize = CozeTextSize.xl,
            fontWeight = Weight.normal,
            fontFamily = Font.family,
            lineHeight = CozeLineHeight.xl,
        )
        /**
         * Reads CozeTextSize.xl2 and CozeLineHeight.xl2, so its size follows those tokens whatever
         * number the name carries.
         */
        val xl24 = TextStyle(
            fontSize = CozeTextSize.xl2,
            fontWeight = Weight.normal,
            fontFamily = Font.family,
            lineHeight = CozeLineHeight.xl2,
        )
    }

    /**
     * Every color group from Alpha through Legacy sits inside Palette despite being indented at
     * its level, because Palette's closing brace comes after Legacy. They are therefore reached as
     * Palette.Base, Palette.Text and so on, which is how the groups after it refer to them. In
     * each group a plain name pairs with a Dark-suffixed name that reads the matching Dark
     * top-level value.
     */
    object Palette {
    /**
     * The black steps read the alphaBlack values, while the white steps read the plain alpha
     * values. Black runs from 5 to 97, but white stops at 95, so there is no white97.
     */
    object Alpha {
        val black5 = alphaBlack5
        val black5Dark = alphaBlack5Dark
        val black10 = alphaBlack10
        val black10Dark = alphaBlack10Dark
        val black20 = alphaBlack20
        val black20Dark = alphaBlack20Dark
        val black30 = alphaBlack30
        val black30Dark = alphaBlack30Dark
        val black40 = alphaBlack40
        val black40Dark = alphaBlack40Dark
        val black50 = alphaBlack50
        val black50Dark = alphaBlack50Dark
        val black60 = alphaBlack60
        val black60Dark = alphaBlack60Dark
        val black70 = alphaBlack70
        val black70Dark = alphaBlack70Dark
        val black80 = alphaBlack80
        val black80Dark = alphaBlack80Dark
        val black90 = alphaBlack90
        val black90Dark = alphaBlack90Dark
        val black95 = alphaBlack95
        val black95Dark = alphaBlack95Dark
        val black97 = alphaBlack97
        val black97Dark = alphaBlack97Dark
        val white5 = alpha5
        val white5Dark = alpha5Dark
        val white10 = alpha10
        val white10Dark = alpha10Dark
        val white20 = alpha20
        val white20Dark = alpha20Dark
        val white30 = alpha30
        val white30Dark = alpha30Dark
        val white40 = alpha40
        val white40Dark = alpha40Dark
        val white50 = alpha50
        val white50Dark = alpha50Dark
        val white60 = alpha60
        val white60Dark = alpha60Dark
        val white70 = alpha70
        val white70Dark = alpha70Dark
        val white80 = alpha80
        val white80Dark = alpha80Dark
        val white90 = alpha90
        val white90Dark = alpha90Dark
        val white95 = alpha95
        val white95Dark = alpha95Dark
    }
    /**
     * Each name reads the top-level property of the same name through its fully qualified path.
     * Written unqualified, background = background would resolve to this member itself instead of
     * the package value. highlight is the one renamed entry and reads baseHighlight.
     */
    object Base {
        val background = com.elroren.ui.theme.background
        val backgroundDark = com.elroren.ui.theme.backgroundDark
        val border = com.elroren.ui.theme.border
        val borderDark = com.elroren.ui.theme.borderDark
        val card = com.elroren.ui.theme.card
        val cardDark = com.elroren.ui.theme.cardDark
        val cardForeground = com.elroren.ui.theme.cardForeground
        val cardForegroundDark = com.elroren.ui.theme.cardForegroundDark
        val destructive = com.elroren.ui.theme.destructive
        val destructiveDark = com.elroren.ui.theme.destructiveDark
        val destructiveForeground = com.elroren.ui.theme.destructiveForeground
        val destructiveForegroundDark = com.elroren.ui.theme.destructiveForegroundDark
        val input = com.elroren.ui.theme.input
        val inputDark = com.elroren.ui.theme.inputDark
        val primary = com.elroren.ui.theme.primary
        val primaryDark = com.elroren.ui.theme.primaryDark
        val primaryForeground = com.elroren.ui.theme.primaryForeground
        val primaryForegroundDark = com.elroren.ui.theme.primaryForegroundDark
        val secondary = com.elroren.ui.theme.secondary
        val secondaryDark = com.elroren.ui.theme.secondaryDark
        val secondaryForeground = com.elroren.ui.theme.secondaryForeground
        val secondaryForegroundDark = com.elroren.ui.theme.secondaryForegroundDark
        val accent = com.elroren.ui.theme.accent
        val accentDark = com.elroren.ui.theme.accentDark
        val foreground = com.elroren.ui.theme.foreground
        val foregroundDark = com.elroren.ui.theme.foregroundDark
        val muted = com.elroren.ui.theme.muted
        val mutedDark = com.elroren.ui.theme.mutedDark
        val mutedForeground = com.elroren.ui.theme.mutedForeground
        val mutedForegroundDark = com.elroren.ui.theme.mutedForegroundDark
        val popover = com.elroren.ui.theme.popover
        val popoverDark = com.elroren.ui.theme.popoverDark
        val popoverForeground = com.elroren.ui.theme.popoverForeground
        val popoverForegroundDark = com.elroren.ui.theme.popoverForegroundDark
        val ring = com.elroren.ui.theme.ring
        val ringDark = com.elroren.ui.theme.ringDark
        val highlight = com.elroren.ui.theme.baseHighlight
        val highlightDark = com.elroren.ui.theme.baseHighlightDark
    }
    /**
     * Same pattern as Base, with one source per member. outline10DarkOutline20 keeps its source
     * name unchanged and has its own Dark pair.
     */
    object Border {
        val border1 = com.elroren.ui.theme.border1
        val border1Dark = com.elroren.ui.theme.border1Dark
        val border2 = com.elroren.ui.theme.border2
        val border2Dark = com.elroren.ui.theme.border2Dark
        val border3 = com.elroren.ui.theme.border3
        val border3Dark = com.elroren.ui.theme.border3Dark
        val outline = com.elroren.ui.theme.outline
        val outlineDark = com.elroren.ui.theme.outlineDark
        val outline10DarkOutline20 = com.elroren.ui.theme.outline10DarkOutline20
        val outline10DarkOutline20Dark = com.elroren.ui.theme.outline10DarkOutline20Dark
    }
    /**
     * Seven brand steps, each with a Dark pair, all read from same-named top-level values.
     */
    object Brand {
        val brand1 = com.elroren.ui.theme.brand1
        val brand1Dark = com.elroren.ui.theme.brand1Dark
        val brand2 = com.elroren.ui.theme.brand2
        val brand2Dark = com.elroren.ui.theme.brand2Dark
        val brand3 = com.elroren.ui.theme.brand3
        val brand3Dark = com.elroren.ui.theme.brand3Dark
        val brand4 = com.elroren.ui.theme.brand4
        val brand4Dark = com.elroren.ui.theme.brand4Dark
        val brand5 = com.elroren.ui.theme.brand5
        val brand5Dark = com.elroren.ui.theme.brand5Dark
        val brand6 = com.elroren.ui.theme.brand6
        val brand6Dark = com.elroren.ui.theme.brand6Dark
        val brand7 = com.elroren.ui.theme.brand7
        val brand7Dark = com.elroren.ui.theme.brand7Dark
    }
    /**
     * Five chart colors with Dark pairs, read one to one from top-level values.
     */
    object Chart {
        val chart1 = com.elroren.ui.theme.chart1
        val chart1Dark = com.elroren.ui.theme.chart1Dark
        val chart2 = com.elroren.ui.theme.chart2
        val chart2Dark = com.elroren.ui.theme.chart2Dark
        val chart3 = com.elroren.ui.theme.chart3
        val chart3Dark = com.elroren.ui.theme.chart3Dark
        val chart4 = com.elroren.ui.theme.chart4
        val chart4Dark = com.elroren.ui.theme.chart4Dark
        val chart5 = com.elroren.ui.theme.chart5
        val chart5Dark = com.elroren.ui.theme.chart5Dark
    }
    /**
     * Eight hue groups with three steps each, and each step has a Dark pair. Members read
     * top-level values of exactly the same name.
     */
    object Chromatic {
        object Red {
            val red1 = com.elroren.ui.theme.red1
            val red1Dark = com.elroren.ui.theme.red1Dark
            val red2 = com.elroren.ui.theme.red2
            val red2Dark = com.elroren.ui.theme.red2Dark
            val red3 = com.elroren.ui.theme.red3
            val red3Dark = com.elroren.ui.theme.red3Dark
        }
        object Orange {
            val orange1 = com.elroren.ui.theme.orange1
            val orange1Dark = com.elroren.ui.theme.orange1Dark
            val orange2 = com.elroren.ui.theme.orange2
            val orange2Dark = com.elroren.ui.theme.orange2Dark
            val orange3 = com.elroren.ui.theme.orange3
            val orange3Dark = com.elroren.ui.theme.orange3Dark
        }
        object Yellow {
            val yellow1 = com.elroren.ui.theme.yellow1
            val yellow1Dark = com.elroren.ui.theme.yellow1Dark
            val yellow2 = com.elroren.ui.theme.yellow2
            val yellow2Dark = com.elroren.ui.theme.yellow2Dark
            val yellow3 = com.elroren.ui.theme.yellow3
            val yellow3Dark = com.elroren.ui.theme.yellow3Dark
        }
        object Green {
            val green1 = com.elroren.ui.theme.green1
            val green1Dark = com.elroren.ui.theme.green1Dark
            val green2 = com.elroren.ui.theme.green2
            val green2Dark = com.elroren.ui.theme.green2Dark
            val green3 = com.elroren.ui.theme.green3
            val green3Dark = com.elroren.ui.theme.green3Dark
        }
        object Indigo {
            val indigo1 = com.elroren.ui.theme.indigo1
            val indigo1Dark = com.elroren.ui.theme.indigo1Dark
            val indigo2 = com.elroren.ui.theme.indigo2
            val indigo2Dark = com.elroren.ui.theme.indigo2Dark
            val indigo3 = com.elroren.ui.theme.indigo3
            val indigo3Dark = com.elroren.ui.theme.indigo3Dark
        }
        object Blue {
            val blue1 = com.elroren.ui.theme.blue1
            val blue1Dark = com.elroren.ui.theme.blue1Dark
            val blue2 = com.elroren.ui.theme.blue2
            val blue2Dark = com.elroren.ui.theme.blue2Dark
            val blue3 = com.elroren.ui.theme.blue3
            val blue3Dark = com.elroren.ui.theme.blue3Dark
        }
        object Purple {
            val purple1 = com.elroren.ui.theme.purple1
            val purple1Dark = com.elroren.ui.theme.purple1Dark
            val purple2 = com.elroren.ui.theme.purple2
            val purple2Dark = com.elroren.ui.theme.purple2Dark
            val purple3 = com.elroren.ui.theme.purple3
            val purple3Dark = com.elroren.ui.theme.purple3Dark
        }
        object Pink {
            val pink1 = com.elroren.ui.theme.pink1
            val pink1Dark = com.elroren.ui.theme.pink1Dark
            val pink2 = com.elroren.ui.theme.pink2
            val pink2Dark = com.elroren.ui.theme.pink2Dark
            val pink3 = com.elroren.ui.theme.pink3
            val pink3Dark = com.elroren.ui.theme.pink3Dark
        }
    }
    /**
     * Dusty.Green.green2 and Nature.dustyGreen2 read the same top-level dustyGreen2, so they
     * always match. Dusty has no step 3, which only Nature offers.
     */
    object Dusty {
        object Green {
            val green2 = com.elroren.ui.theme.dustyGreen2
            val green2Dark = com.elroren.ui.theme.dustyGreen2Dark
        }
    }
    /**
     * Short names here map to longer top-level ones: grey1 reads greyFill1, and brandPurple1 reads
     * brandPurpleFill1.
     */
    object Fill {
        val grey1 = com.elroren.ui.theme.greyFill1
        val grey1Dark = com.elroren.ui.theme.greyFill1Dark
        val grey2 = com.elroren.ui.theme.greyFill2
        val grey2Dark = com.elroren.ui.theme.greyFill2Dark
        val grey3 = com.elroren.ui.theme.greyFill3
        val grey3Dark = com.elroren.ui.theme.greyFill3Dark
        val brandPurple1 = com.elroren.ui.theme.brandPurpleFill1
        val brandPurple1Dark = com.elroren.ui.theme.brandPurpleFill1Dark
        val brandPurple2 = com.elroren.ui.theme.brandPurpleFill2
        val brandPurple2Dark = com.elroren.ui.theme.brandPurpleFill2Dark
        val brandPurple3 = com.elroren.ui.theme.brandPurpleFill3
        val brandPurple3Dark = com.elroren.ui.theme.brandPurpleFill3Dark
    }
    /**
     * Mirrors Chromatic's eight hues and three steps, but each member reads the Low-suffixed
     * top-level value. So LowSaturation.Red.red1 is redLow1, not Chromatic's red1.
     */
    object LowSaturation {
        object Red {
            val red1 = com.elroren.ui.theme.redLow1
            val red1Dark = com.elroren.ui.theme.redLow1Dark
            val red2 = com.elroren.ui.theme.redLow2
            val red2Dark = com.elroren.ui.theme.redLow2Dark
            val red3 = com.elroren.ui.theme.redLow3
            val red3Dark = com.elroren.ui.theme.redLow3Dark
        }
        object Orange {
            val orange1 = com.elroren.ui.theme.orangeLow1
            val orange1Dark = com.elroren.ui.theme.orangeLow1Dark
            val orange2 = com.elroren.ui.theme.orangeLow2
            val orange2Dark = com.elroren.ui.theme.orangeLow2Dark
            val orange3 = com.elroren.ui.theme.orangeLow3
            val orange3Dark = com.elroren.ui.theme.orangeLow3Dark
        }
        object Yellow {
            val yellow1 = com.elroren.ui.theme.yellowLow1
            val yellow1Dark = com.elroren.ui.theme.yellowLow1Dark
            val yellow2 = com.elroren.ui.theme.yellowLow2
            val yellow2Dark = com.elroren.ui.theme.yellowLow2Dark
            val yellow3 = com.elroren.ui.theme.yellowLow3
            val yellow3Dark = com.elroren.ui.theme.yellowLow3Dark
        }
        object Green {
            val green1 = com.elroren.ui.theme.greenLow1
            val green1Dark = com.elroren.ui.theme.greenLow1Dark
            val green2 = com.elroren.ui.theme.greenLow2
            val green2Dark = com.elroren.ui.theme.greenLow2Dark
            val green3 = com.elroren.ui.theme.greenLow3
            val green3Dark = com.elroren.ui.theme.greenLow3Dark
        }
        object Indigo {
            val indigo1 = com.elroren.ui.theme.indigoLow1
            val indigo1Dark = com.elroren.ui.theme.indigoLow1Dark
            val indigo2 = com.elroren.ui.theme.indigoLow2
            val indigo2Dark = com.elroren.ui.theme.indigoLow2Dark
            val indigo3 = com.elroren.ui.theme.indigoLow3
            val indigo3Dark = com.elroren.ui.theme.indigoLow3Dark
        }
        object Blue {
            val blue1 = com.elroren.ui.theme.blueLow1
            val blue1Dark = com.elroren.ui.theme.blueLow1Dark
            val blue2 = com.elroren.ui.theme.blueLow2
            val blue2Dark = com.elroren.ui.theme.blueLow2Dark
            val blue3 = com.elroren.ui.theme.blueLow3
            val blue3Dark = com.elroren.ui.theme.blueLow3Dark
        }
        object Purple {
            val purple1 = com.elroren.ui.theme.purpleLow1
            val purple1Dark = com.elroren.ui.theme.purpleLow1Dark
            val purple2 = com.elroren.ui.theme.purpleLow2
            val purple2Dark = com.elroren.ui.theme.purpleLow2Dark
            val purple3 = com.elroren.ui.theme.purpleLow3
            val purple3Dark = com.elroren.ui.theme.purpleLow3Dark
        }
        object Pink {
            val pink1 = com.elroren.ui.theme.pinkLow1
            val pink1Dark = com.elroren.ui.theme.pinkLow1Dark
            val pink2 = com.elroren.ui.theme.pinkLow2
            val pink2Dark = com.elroren.ui.theme.pinkLow2Dark
            val pink3 = com.elroren.ui.theme.pinkLow3
            val pink3Dark = com.elroren.ui.theme.pinkLow3Dark
        }
    }
    /**
     * Names match their top-level sources one to one. flaxYellow and ivoryYellow1 to 3 are also
     * what ProductCard reads.
     */
    object Nature {
        val grayGreenLow = com.elroren.ui.theme.grayGreenLow
        val grayGreenLowDark = com.elroren.ui.theme.grayGreenLowDark
        val dustyGreen2 = com.elroren.ui.theme.dustyGreen2
        val dustyGreen2Dark = com.elroren.ui.theme.dustyGreen2Dark
        val dustyGreen3 = com.elroren.ui.theme.dustyGreen3
        val dustyGreen3Dark = com.elroren.ui.theme.dustyGreen3Dark
        val oatYellowLow = com.elroren.ui.theme.oatYellowLow
        val oatYellowLowDark = com.elroren.ui.theme.oatYellowLowDark
        val cloudBlueLow = com.elroren.ui.theme.cloudBlueLow
        val cloudBlueLowDark = com.elroren.ui.theme.cloudBlueLowDark
        val fogGrayLow = com.elroren.ui.theme.fogGrayLow
        val fogGrayLowDark = com.elroren.ui.theme.fogGrayLowDark
        val mintGreenLow = com.elroren.ui.theme.mintGreenLow
        val mintGreenLowDark = com.elroren.ui.theme.mintGreenLowDark
        val lavenderPurpleLow = com.elroren.ui.theme.lavenderPurpleLow
        val lavenderPurpleLowDark = com.elroren.ui.theme.lavenderPurpleLowDark
        val ivoryYellow1 = com.elroren.ui.theme.ivoryYellow1
        val ivoryYellow1Dark = com.elroren.ui.theme.ivoryYellow1Dark
        val ivoryYellow2 = com.elroren.ui.theme.ivoryYellow2
        val ivoryYellow2Dark = com.elroren.ui.theme.ivoryYellow2Dark
        val ivoryYellow3 = com.elroren.ui.theme.ivoryYellow3
        val ivoryYellow3Dark = com.elroren.ui.theme.ivoryYellow3Dark
        val flaxYellow = com.elroren.ui.theme.flaxYellow
        val flaxYellowDark = com.elroren.ui.theme.flaxYellowDark
    }
    /**
     * Each pair keeps its source name exactly, with the Dark variant read from the Dark-suffixed
     * source.
     */
    object Special {
        val destructive20DarkDestructive40 = com.elroren.ui.theme.destructive20DarkDestructive40
        val destructive20DarkDestructive40Dark = com.elroren.ui.theme.destructive20DarkDestructive40Dark
        val destructive40DarkDestructive60 = com.elroren.ui.theme.destructive40DarkDestructive60
        val destructive40DarkDestructive60Dark = com.elroren.ui.theme.destructive40DarkDestructive60Dark
        val destructiveDarkDestructive60 = com.elroren.ui.theme.destructiveDarkDestructive60
        val destructiveDarkDestructive60Dark = com.elroren.ui.theme.destructiveDarkDestructive60Dark
    }
    /**
     * foreground is also exposed as CozeTokens.Base.sidebarForeground, in its light variant only.
     */
    object Sidebar {
        val foreground = com.elroren.ui.theme.sidebarForeground
        val foregroundDark = com.elroren.ui.theme.sidebarForegroundDark
        val background = com.elroren.ui.theme.sidebarBackground
        val backgroundDark = com.elroren.ui.theme.sidebarBackgroundDark
        val primary = com.elroren.ui.theme.sidebarPrimary
        val primaryDark = com.elroren.ui.theme.sidebarPrimaryDark
        val primaryForeground = com.elroren.ui.theme.sidebarPrimaryForeground
        val primaryForegroundDark = com.elroren.ui.theme.sidebarPrimaryForegroundDark
        val accent = com.elroren.ui.theme.sidebarAccent
        val accentDark = com.elroren.ui.theme.sidebarAccentDark
        val accentForeground = com.elroren.ui.theme.sidebarAccentForeground
        val accentForegroundDark = com.elroren.ui.theme.sidebarAccentForegroundDark
        val border = com.elroren.ui.theme.sidebarBorder
        val borderDark = com.elroren.ui.theme.sidebarBorderDark
        val ring = com.elroren.ui.theme.sidebarRing
        val ringDark = com.elroren.ui.theme.sidebarRingDark
        val notice = com.elroren.ui.theme.sidebarNotice
        val noticeDark = com.elroren.ui.theme.sidebarNoticeDark
        val noticeText = com.elroren.ui.theme.sidebarNoticeText
        val noticeTextDark = com.elroren.ui.theme.sidebarNoticeTextDark
    }
    /**
     * bg1 to bg3 and bgFlow read same-named top-level values, each with a Dark pair.
     */
    object SpaceBackground {
        val bg1 = com.elroren.ui.theme.bg1
        val bg1Dark = com.elroren.ui.theme.bg1Dark
        val bg2 = com.elroren.ui.theme.bg2
        val bg2Dark = com.elroren.ui.theme.bg2Dark
        val bg3 = com.elroren.ui.theme.bg3
        val bg3Dark = com.elroren.ui.theme.bg3Dark
        val bgFlow = com.elroren.ui.theme.bgFlow
        val bgFlowDark = com.elroren.ui.theme.bgFlowDark
    }
    /**
     * A literal color with no Dark pair. TailwindColors.Blue.c600 forwards here.
     */
    object Tailwind {
        object Blue {
            val c600 = Color(0xFF2563EB)
        }
    }
    /**
     * Source of the CozeSpace.Text aliases and of ProductCard.text, which read only the light
     * members.
     */
    object Text {
        val text1 = com.elroren.ui.theme.text1
        val text1Dark = com.elroren.ui.theme.text1Dark
        val text2 = com.elroren.ui.theme.text2
        val text2Dark = com.elroren.ui.theme.text2Dark
        val text3 = com.elroren.ui.theme.text3
        val text3Dark = com.elroren.ui.theme.text3Dark
        val text4 = com.elroren.ui.theme.text4
        val text4Dark = com.elroren.ui.theme.text4Dark
        val text5 = com.elroren.ui.theme.text5
        val text5Dark = com.elroren.ui.theme.text5Dark
    }

    /**
     * Literal colors not tied to any top-level value. fgPrimary and fgSecondary hold the same
     * literals as Fg.cozFgPrimary and Fg.cozFgSecondary, but as separate literals, so editing one
     * leaves the other unchanged. strokeMaxDark has no light counterpart here.
     */
    object Legacy {
        val mgPrimary = Color(0x145768A1)
        val mgPrimaryDark = Color(0x0DF1F3FF)
        val mgSecondary = Color(0x0A5A6CA7)
        val mgSecondaryDark = Color(0x14FDF0FF)
        val bgPrimary = Color(0xFFF7F7FC)
        val bgPrimaryDark = Color(0xFF25272C)
        val strokePrimary = Color(0x2152649A)
        val strokePrimaryDark = Color(0x1F99B6FF)
        val strokeMaxDark = Color(0x36E9EDFF)
        val fgPrimary = Color(0xE60F1528)
        val fgPrimaryDark = Color(0xFFFFFFFF)
        val fgSecondary = Color(0x9E202945)
        val fgSecondaryDark = Color(0x63FFFFFF)
        val fgLess = Color(0xFFFFFFFF)
        val fgLessDark = Color(0xFF000000)
        val selectedBackground = Color(0xFF0C0A09)
        val selectedBackgroundDark = Color(0xFFFAFAF9)
        val mask = Color(0x4C0A0A0A)
        val maskDark = Color(0x800A0A0A)
        val fgDim = Color(0x6137436A)
        val fgDimDark = Color(0x38FFFFFF)
        val fgHighlightYellow = Color(0xFFFF7300)
        val fgHighlightYellowDark = Color(0xFFFF7A0D)
    }
    }

    /**
     * Light-only aliases of Palette.Text. There is no Dark member, so callers that need dark
     * values read Palette.Text directly.
     */
    object CozeSpace {
        object Text {
            val text1 = Palette.Text.text1
            val text2 = Palette.Text.text2
            val text3 = Palette.Text.text3
            val text4 = Palette.Text.text4
            val text5 = Palette.Text.text5
        }
    }
    /**
     * Literal colors, independent of Palette. cozFgPrimary and cozFgSecondary share their literals
     * with Legacy, and cozFgPlus and cozFgHighlightBlue have no twin there.
     */
    object Fg {
        val cozFgPlus = Color(0xE5080D1E)
        val cozFgPrimary = Color(0xE60F1528)
        val cozFgSecondary = Color(0x9E202945)
        val cozFgHighlightBlue = Color(0xFF2B57D9)
    }
    /**
     * This Base is CozeTokens.Base, distinct from Palette.Base: code outside Palette that writes
     * Base gets this one. It offers light values only, and sidebarForeground comes from
     * Palette.Sidebar rather than Palette.Base.
     */
    object Base {
        val background = Palette.Base.background
        val secondary = Palette.Base.secondary
        val sidebarForeground = Palette.Sidebar.foreground
    }
    object Labels {
        val primary = Color(0xFF000000)
    }
    /**
     * Base here resolves to CozeTokens.Base, so the value passes from Base.background to
     * Palette.Base.background and then to the top-level background, in its light variant.
     */
    object ShadcnCustom {
        val backgroundDarkInput30 = Base.background
    }
    /**
     * Light-only card colors. Background and pressed state come from the Nature yellows, and
     * border is the one literal. pressedBackground and coverAccent both read ivoryYellow3, so they
     * change together.
     */
    object ProductCard {
        val background = Palette.Nature.flaxYellow
        val pressedBackground = Palette.Nature.ivoryYellow3
        val border = Color(0xFFE5E5E5)
        val text = Palette.Text.text2
        val coverBackground = Palette.Nature.ivoryYellow1
        val coverAccent = Palette.Nature.ivoryYellow3
        val coverLine = Palette.Nature.ivoryYellow2
    }
    /**
     * Each entry pairs a fixed class-name string with a Raw key through CozeClassToken. Several
     * strings share one key: SPACING_4 backs pApp4, pxApp4 and gapApp4, and SPACING_9 backs both
     * wApp9 and hApp9. The strings are literal text, so a changed Raw key does not alter them.
     */
    object ClassName {
        val bgBaseSecondary = CozeClassToken("bg-[var(--base/secondary)]", Raw.BASE_SECONDARY)
        val bgBaseBackground = CozeClassToken("bg-[var(--base/background)]", Raw.BASE_BACKGROUND)
        val textText1 = CozeClassToken("text-text-1", Raw.TEXT_1)
        val textText2 = CozeClassToken("text-text-2", Raw.TEXT_2)
        val textText3 = CozeClassToken("text-text-3", Raw.TEXT_3)
        val textText5 = CozeClassToken("text-text-5", Raw.TEXT_5)
        val textBlue600 = CozeClassToken("text-blue-600", Raw.TAILWIND_BLUE_600)
        val roundedLg = CozeClassToken("rounded-lg", Raw.ROUNDED_LG)
        val pApp4 = CozeClassToken("p-app-4", Raw.SPACING_4)
        val pxApp4 = CozeClassToken("px-app-4", Raw.SPACING_4)
        val gapApp2 = CozeClassToken("gap-app-2", Raw.SPACING_2)
        val gapApp4 = CozeClassToken("gap-app-4", Raw.SPACING_4)
        val gapApp5 = CozeClassToken("gap-app-5", Raw.SPACING_5)
        val wApp9 = CozeClassToken("w-app-9", Raw.SPACING_9)
        val hApp9 = CozeClassToken("h-app-9", Raw.SPACING_9)
        val wApp12 = CozeClassToken("w-app-12", Raw.SPACING_12)
        val textBase16 = CozeClassToken("text-base-16/leading-normal/normal", Raw.TEXT_BASE_16)
        val textSm14 = CozeClassToken("text-sm-14/leading-normal/normal", Raw.TEXT_SM_14)
        val textXs12 = CozeClassToken("text-xs-12/leading-normal/normal", Raw.TEXT_XS_12)
    }
}
