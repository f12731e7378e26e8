/*
 * Bundles eleven palette groups into one theme object and re-exposes every color as a flat
 * read-only property, so callers read scheme.text1 instead of reaching into a group. Each getter
 * forwards to its private group on every access, and nothing is copied or cached in the scheme
 * itself. Two entries break the pattern: transRed5 is derived from the chart group by overriding
 * alpha, and filledForeground is a fixed white that no group can change. Adding a color means
 * adding it to the group class first and then a matching forwarding getter here.
 */
package com.elroren.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
class CozeColorScheme(
    // 背景色
    private val surface: CozeSurfaceColors,
    // 品牌色
    private val brand: CozeBrandColors,
    // 内容色
    private val content: CozeContentColors,
    // 边框色
    private val border: CozeBorderColors,

    // 工作台侧边栏相关
    private val sidebar: CozeSidebarColors,

    // 主题色（标准版本）
    private val chromatic: CozeChromaticColors,
    // 主题色（低饱和度版本）
    private val lowSaturation: CozeLowSaturationColors,
    // 莫兰迪自然色系
    private val nature: CozeNatureColors,

    // 数据可视化/图表
    private val chart: CozeChartColors,

    // Alpha 透明度
    private val alpha: CozeAlphaColors,

    // 特殊功能（圆环、输入、弹出层等）
    private val special: CozeSpecialColors
) {
    // 背景色便捷访问
    val bg1: Color get() = surface.bg1
    /**
     * Like every getter in this class, this is a computed property with no backing field, so each
     * read returns whatever the group holds at that moment.
     */
    val bg2: Color get() = surface.bg2
    val bg3: Color get() = surface.bg3
    val bgFlow: Color get() = surface.bgFlow

    // 品牌色便捷访问
    val brand1: Color get() = brand.brand1
    val brand2: Color get() = brand.brand2
    val brand3: Color get() = brand.brand3
    val brand4: Color get() = brand.brand4
    val brand5: Color get() = brand.brand5
    val brand6: Color get() = brand.brand6
    val brand7: Color get() = brand.brand7

    // 内容色便捷访问
    val text1: Color get() = content.text1
    val text2: Color get() = content.text2
    val text3: Color get() = content.text3
    val text4: Color get() = content.text4
    val text5: Color get() = content.text5
    val greyFill1: Color get() = content.greyFill1
    val greyFill2: Color get() = content.greyFill2
    val greyFill3: Color get() = content.greyFill3
    /**
     * These three fills come from the content group, not the brand group, so swapping brand colors
     * leaves them untouched.
     */
    val brandPurpleFill1: Color get() = content.brandPurpleFill1
    val brandPurpleFill2: Color get() = content.brandPurpleFill2
    val brandPurpleFill3: Color get() = content.brandPurpleFill3

    // 边框色便捷访问
    val border1: Color get() = border.border1
    val border2: Color get() = border.border2
    val border3: Color get() = border.border3

    // 工作台侧边栏便捷访问
    val sidebarForeground: Color get() = sidebar.sidebarForeground
    val sidebarBackground: Color get() = sidebar.sidebarBackground
    val sidebarPrimary: Color get() = sidebar.sidebarPrimary
    val sidebarPrimaryForeground: Color get() = sidebar.sidebarPrimaryForeground
    val sidebarAccent: Color get() = sidebar.sidebarAccent
    val sidebarAccentForeground: Color get() = sidebar.sidebarAccentForeground
    val sidebarBorder: Color get() = sidebar.sidebarBorder
    val sidebarRing: Color get() = sidebar.sidebarRing

    // 主题色便捷访问
    val red1: Color get() = chromatic.red1
    /**
     * The chromatic and low-saturation sections cover the same eight hues in three numbered steps
     * each, 24 getters apiece, so redN can be swapped for redLowN without changing anything else.
     */
    val red2: Color get() = chromatic.red2
    val red3: Color get() = chromatic.red3
    val orange1: Color get() = chromatic.orange1
    val orange2: Color get() = chromatic.orange2
    val orange3: Color get() = chromatic.orange3
    val yellow1: Color get() = chromatic.yellow1
    val yellow2: Color get() = chromatic.yellow2
    val yellow3: Color get() = chromatic.yellow3
    val green1: Color get() = chromatic.green1
    val green2: Color get() = chromatic.green2
    val green3: Color get() = chromatic.green3
    val blue1: Color get() = chromatic.blue1
    val blue2: Color get() = chromatic.blue2
    val blue3: Color get() = chromatic.blue3
    val indigo1: Color get() = chromatic.indigo1
    val indigo2: Color get() = chromatic.indigo2
    val indigo3: Color get() = chromatic.indigo3
    val purple1: Color get() = chromatic.purple1
    val purple2: Color get() = chromatic.purple2
    val purple3: Color get() = chromatic.purple3
    val pink1: Color get() = chromatic.pink1
    val pink2: Color get() = chromatic.pink2
    val pink3: Color get() = chromatic.pink3

    // 低饱和度色彩便捷访问
    val redLow1: Color get() = lowSaturation.redLow1
    val redLow2: Color get() = lowSaturation.redLow2
    val redLow3: Color get() = lowSaturation.redLow3
    val orangeLow1: Color get() = lowSaturation.orangeLow1
    val orangeLow2: Color get() = lowSaturation.orangeLow2
    val orangeLow3: Color get() = lowSaturation.orangeLow3
    val yellowLow1: Color get() = lowSaturation.yellowLow1
    val yellowLow2: Color get() = lowSaturation.yellowLow2
    val yellowLow3: Color get() = lowSaturation.yellowLow3
    val greenLow1: Color get() = lowSaturation.greenLow1
    val greenLow2: Color get() = lowSaturation.greenLow2
    val greenLow3: Color get() = lowSaturation.greenLow3
    val blueLow1: Color get() = lowSaturation.blueLow1
    val blueLow2: Color get() = lowSaturation.blueLow2
    val blueLow3: Color get() = lowSaturation.blueLow3
    val indigoLow1: Color get() = lowSaturation.indigoLow1
    val indigoLow2: Color get() = lowSaturation.indigoLow2
    val indigoLow3: Color get() = lowSaturation.indigoLow3
    val purpleLow1: Color get() = lowSaturation.purpleLow1
    val purpleLow2: Color get() = lowSaturation.purpleLow2
    val purpleLow3: Color get() = lowSaturation.purpleLow3
    val pinkLow1: Color get() = lowSaturation.pinkLow1
    val pinkLow2: Color get() = lowSaturation.pinkLow2
    val pinkLow3: Color get() = lowSaturation.pinkLow3

    // 莫兰迪自然色便捷访问
    val grayGreenLow: Color get() = nature.grayGreenLow
    val oatYellowLow: Color get() = nature.oatYellowLow
    val cloudBlueLow: Color get() = nature.cloudBlueLow
    val fogGrayLow: Color get() = nature.fogGrayLow
    val mintGreenLow: Color get() = nature.mintGreenLow
    val lavenderPurpleLow: Color get() = nature.lavenderPurpleLow
    val ivoryYellow1: Color get() = nature.ivoryYellow1
    val ivoryYellow2: Color get() = nature.ivoryYellow2
    val ivoryYellow3: Color get() = nature.ivoryYellow3
    val flaxYellow: Color get() = nature.flaxYellow

    // 图表 & 透明色便捷访问
    val chart1: Color get() = chart.chart1
    val chart2: Color get() = chart.chart2
    val transGreen100: Color get() = chart.transGreen100
    val transRed100: Color get() = chart.transRed100
    /**
     * Computed fresh on each read by taking transRed100 and replacing its alpha with 0.05. The
     * alpha is set, not multiplied, so a transRed100 at alpha 1.0 and one at 0.5 both give 0.05
     * here, while red, green and blue carry over unchanged.
     */
    val transRed5: Color get() = chart.transRed100.copy(alpha = 0.05f)
    val chart3: Color get() = chart.chart3
    val chart4: Color get() = chart.chart4
    val chart5: Color get() = chart.chart5

    // Alpha 透明度便捷访问
    val alpha5: Color get() = alpha.alpha5
    /**
     * Every alpha getter passes its group value through as is; unlike transRed5, none derives a
     * tone with copy, so the group instance alone decides each value.
     */
    val alpha10: Color get() = alpha.alpha10
    val alpha20: Color get() = alpha.alpha20
    val alpha30: Color get() = alpha.alpha30
    val alpha40: Color get() = alpha.alpha40
    val alpha50: Color get() = alpha.alpha50
    val alpha60: Color get() = alpha.alpha60
    val alpha70: Color get() = alpha.alpha70
    val alpha80: Color get() = alpha.alpha80
    val alpha90: Color get() = alpha.alpha90
    val alpha95: Color get() = alpha.alpha95
    val alphaBlack5: Color get() = alpha.alphaBlack5
    val alphaBlack10: Color get() = alpha.alphaBlack10
    val alphaBlack20: Color get() = alpha.alphaBlack20
    val alphaBlack30: Color get() = alpha.alphaBlack30
    val alphaBlack40: Color get() = alpha.alphaBlack40
    val alphaBlack50: Color get() = alpha.alphaBlack50
    val alphaBlack60: Color get() = alpha.alphaBlack60
    val alphaBlack70: Color get() = alpha.alphaBlack70
    val alphaBlack80: Color get() = alpha.alphaBlack80
    val alphaBlack90: Color get() = alpha.alphaBlack90
    val alphaBlack95: Color get() = alpha.alphaBlack95
    val alphaBlack97: Color get() = alpha.alphaBlack97

    // 特殊功能便捷访问
    val ring: Color get() = special.ring
    val input: Color get() = special.input
    val popover: Color get() = special.popover
    val popoverForeground: Color get() = special.popoverForeground
    /**
     * filledForeground below does not read the special group at all, so a scheme built with any
     * special colors still returns white for it.
     */
    val baseHighlight: Color get() = special.baseHighlight
    /** Text on a baseHighlight fill; that fill is the same in both themes, so the text stays white. */
    val filledForeground: Color get() = Color.White
    val outline: Color get() = special.outline
    val cozMgPrimary: Color get() = special.cozMgPrimary
    val cozFgDim: Color get() = special.cozFgDim
    val cozFgHighlightYellow: Color get() = special.cozFgHighlightYellow
}
