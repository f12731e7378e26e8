/*
 * Defines the app's palette as top-level Compose Color constants, each built from a 32-bit ARGB
 * hex literal whose top byte is alpha and whose next three bytes are red, green and blue. Every
 * light value has a twin with the Dark suffix. Nothing here chooses between the twins, so any
 * caller must pick the one for the active mode. Several names hold the same hex as another, such
 * as brand4 and indigo3. Each is still a separate val, so editing one leaves the other unchanged.
 */
package com.elroren.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * 公共颜色常量
 */

// ============================================================================
// 基础语义色
// ============================================================================

// 主色 - Primary
val primary=Color(0xFF1C1917)  // 主色
/**
 * The pair inverts between modes, near-black in light and near-white in dark. primaryForeground
 * flips the same way, and primaryForegroundDark equals primary.
 */
val primaryDark=Color(0xFFE7E5E4)  // 深色模式主色

// 背景色 - Background
val background=Color(0xFFFFFFFF)  // 全局背景
/**
 * backgroundDark holds the same hex as foreground, and foregroundDark is near-white, so text and
 * background trade values between modes.
 */
val backgroundDark=Color(0xFF0C0A09)

// 强调色 - Accent
val accent=Color(0xFFF5F5F4)  // 强调色
val accentDark=Color(0xFF44403C)

// 边框色 - Border
val border=Color(0xFFE7E5E4)  // 边框颜色
/**
 * The L suffix makes the literal a Long, so Color(Long) reads its low 32 bits as ARGB. Alpha 0x1A
 * is 26/255, about 10% opaque white, the same value as alpha90 and sidebarBorderDark.
 */
val borderDark=Color(0x1AFFFFFFL)

// 卡片前景色 - Card Foreground
val cardForeground=Color(0xFF0C0A09)  // 卡片内文字颜色
val cardForegroundDark=Color(0xFFFAFAF9)

// 强调前景色 - Accent Foreground
val accentForeground=Color(0xFF1C1917)  // 强调色上的前景文字
val accentForegroundDark=Color(0xFFFAFAF9)

// 前景色 - Foreground
val foreground=Color(0xFF0C0A09)  // 主要文字颜色
val foregroundDark=Color(0xFFFAFAF9)

// 输入框背景色 - Input
val input=Color(0xFFE7E5E4)  // 输入框背景
/**
 * Alpha 0x26 is 38/255, roughly 15% opacity, so about 85% of whatever lies beneath shows through.
 */
val inputDark=Color(0x26FFFFFFL)  // 15% 透明度

// 静音色 - Muted
val muted=Color(0xFFF5F5F4)  // 次要背景
val mutedDark=Color(0xFF292524)

// 弹出层色 - Popover
val popover=Color(0xFFFFFFFF)  // 弹出层背景
val popoverDark=Color(0xFF292524)

// 卡片色 - Card
val card=Color(0xFFFFFFFF)  // 卡片背景
val cardDark=Color(0xFF1C1917)

// 弹出层前景色 - Popover Foreground
val popoverForeground=Color(0xFF0C0A09)
val popoverForegroundDark=Color(0xFFFAFAF9)

// 主色前景 - Primary Foreground
val primaryForeground=Color(0xFFFAFAF9)  // 主色上的前景文字
val primaryForegroundDark=Color(0xFF1C1917)

// 危险色 - Destructive
val destructive=Color(0xFFE7000B)
val destructiveDark=Color(0xFFFF6467)

// 危险前景色 - Destructive Foreground
val destructiveForeground=Color(0xFFFEF2F2)
/**
 * Both modes share one value, so switching mode only changes the destructive fill behind this
 * text.
 */
val destructiveForegroundDark=Color(0xFFFEF2F2)

// 聚焦环颜色 - Ring
val ring=Color(0xFFA8A29E)
/**
 * ring and mutedForeground swap the same two greys. ring is A8A29E in light and 78716C in dark,
 * and mutedForeground is the reverse.
 */
val ringDark=Color(0xFF78716C)


// 次要色 - Secondary
val secondary=Color(0xFFF5F5F4)  // 次要操作元素
val secondaryDark=Color(0xFF292524)

// 次要前景色 - Secondary Foreground
val secondaryForeground=Color(0xFF1C1917)
val secondaryForegroundDark=Color(0xFFFAFAF9)

// 静音前景色 - Muted Foreground
val mutedForeground=Color(0xFF78716C)  // 辅助文字颜色
val mutedForegroundDark=Color(0xFFA8A29E)

// ============================================================================
// 基础色彩
// ============================================================================

// 基础高亮色 - Base Highlight
val baseHighlight=Color(0xFFB08358)
/**
 * Both modes share one hex, so the highlight does not change with the mode.
 */
val baseHighlightDark=Color(0xFFB08358)

// ============================================================================
// 背景色系
// ============================================================================

// 背景色阶
val bg1=Color(0xFFFFFFFF)  // 最浅背景
/**
 * Unlike the hue scales below, bg1 to bg3 get darker in both modes. bg1Dark is the lightest dark
 * step, and bg3Dark repeats cardDark's value.
 */
val bg1Dark=Color(0xFF2A2827)
val bg2=Color(0xFFF5F3F2)  // 中等背景
val bg2Dark=Color(0xFF201E1D)
val bg3=Color(0xFFF0EEED)  // 较深背景
val bg3Dark=Color(0xFF1C1917)

// 流动背景色
val bgFlow=Color(0xFFFFFFFF)
val bgFlowDark=Color(0xFF4F4D4C)

// 侧边栏前景与背景
val sidebarForeground=Color(0xFF0C0A09)
val sidebarForegroundDark=Color(0xFFFAFAF9)
val sidebarBackground=Color(0xFFFAFAF9)
val sidebarBackgroundDark=Color(0xFF1C1917)

// 侧边栏主色
val sidebarPrimary=Color(0xFF0C0A09)
/**
 * sidebarPrimary changes hue across modes: near-black in light but a blue in dark, the same value
 * as chart1Dark.
 */
val sidebarPrimaryDark=Color(0xFF1A4EDA)
val sidebarPrimaryForeground=Color(0xFFFAFAF9)
val sidebarPrimaryForegroundDark=Color(0xFFFAFAF9)

// 侧边栏强调色
val sidebarAccent=Color(0xFFF5F5F4)
val sidebarAccentDark=Color(0xFF292524)
val sidebarAccentForeground=Color(0xFF1C1917)
val sidebarAccentForegroundDark=Color(0xFFFAFAF9)

// 侧边栏边框
val sidebarBorder=Color(0xFFE7E5E4)
val sidebarBorderDark=Color(0x1AFFFFFFL)

// 侧边栏聚焦环
val sidebarRing=Color(0xFFA8A29E)
val sidebarRingDark=Color(0xFF57534E)

// 侧边栏通知
val sidebarNotice=Color(0x1AA15555L)
/**
 * The light notice fill is sidebarNoticeText's colour at alpha 0x1A, about 10% opacity. The dark
 * fill is fully opaque and equals redLow2Dark.
 */
val sidebarNoticeDark=Color(0xFF7A4E4E)
val sidebarNoticeText=Color(0xFFA15555)
val sidebarNoticeTextDark=Color(0xFFD7CACA)

// ============================================================================
// 灰阶色彩 - Grey Scale
// ============================================================================

val greyFill1=Color(0xFFF8F9FB)
/**
 * As in the hue scales, light values darken and dark values lighten from step 1 to step 3.
 */
val greyFill1Dark=Color(0xFF18181B)
val greyFill2=Color(0xFFF2F3F7)
val greyFill2Dark=Color(0xFF27272A)
val greyFill3=Color(0xFFEAEBF2)
val greyFill3Dark=Color(0xFF3F3F46)

// 品牌紫色填充
val brandPurpleFill1=Color(0xFFEEF0FF)
val brandPurpleFill1Dark=Color(0xFF313252)
val brandPurpleFill2=Color(0xFFE6E9FF)
val brandPurpleFill2Dark=Color(0xFF38395F)
val brandPurpleFill3=Color(0xFFDBDFFF)
val brandPurpleFill3Dark=Color(0xFF3E3F75)

// 边框色阶
val border1=Color(0xFFF7F9FF)
/**
 * border1Dark is translucent, with alpha 0x26 or about 15%, and equals outlineDark. The other
 * border steps are opaque.
 */
val border1Dark=Color(0x26737373L)
val border2=Color(0xFFE4E4E7)
val border2Dark=Color(0xFF27272A)
val border3=Color(0xFFA1A1AA)
val border3Dark=Color(0xFF3F3F46)

// 品牌强调色
val brand1=Color(0xFFDEE8FF)
val brand1Dark=Color(0xFF1F2570)
val brand2=Color(0xFFA7BAFF)
/**
 * brand2 and brand3 swap values between modes, so light brand3 equals brand2Dark and brand3Dark
 * equals light brand2.
 */
val brand2Dark=Color(0xFF412BFF)
val brand3=Color(0xFF412BFF)
val brand3Dark=Color(0xFFA7BAFF)
val brand4=Color(0xFF6366F1)
/**
 * brand4Dark equals brand5, and brand4 equals indigo3.
 */
val brand4Dark=Color(0xFF818CF8)
val brand5=Color(0xFF818CF8)
val brand5Dark=Color(0xFF4F46E5)
val brand6=Color(0xFFA5B4FC)
/**
 * brand6 and brand7, with their dark twins, repeat indigo2 and indigo1 value for value.
 */
val brand6Dark=Color(0xFF312E81)
val brand7=Color(0xFFE0E7FF)
val brand7Dark=Color(0xFF1E1B4B)

// 文字色彩
val text1=Color(0xFF09090B)
/**
 * text1 has the strongest contrast with the background in each mode and text4 the weakest. Light
 * text4 E4E4E7 matches text2Dark and border2.
 */
val text1Dark=Color(0xFFFAFAFA)
val text2=Color(0xFF3F3F46)
val text2Dark=Color(0xFFE4E4E7)
val text3=Color(0xFFA1A1AA)
/**
 * text3 is identical in both modes.
 */
val text3Dark=Color(0xFFA1A1AA)
val text4=Color(0xFFE4E4E7)
val text4Dark=Color(0xFF52525B)
val text5=Color(0xFF808087)
val text5Dark=Color(0xFFC6C6CC)

// 红色色系（Red）
val red1=Color(0xFFFEE2E2)
/**
 * In each hue family numbered 1 to 3, light values darken and dark values lighten as the number
 * rises, so step 1 stays nearest the background. For example, red1 FEE2E2 becomes red3 EF4444, and
 * red1Dark 450A0A becomes red3Dark B91C1C.
 */
val red1Dark=Color(0xFF450A0A)
val red2=Color(0xFFFCA5A5)
val red2Dark=Color(0xFF7F1D1D)
val red3=Color(0xFFEF4444)
/**
 * transRed100 and its twin are fully opaque, with alpha FF, and sit apart from the numbered red
 * steps around them.
 */
val transRed100=Color(0xFFDC2626)
val transRed100Dark=Color(0xFFF87171)
val red3Dark=Color(0xFFB91C1C)

// 橙色色系（Orange）
val orange1=Color(0xFFFFEDD5)
val orange1Dark=Color(0xFF431407)
val orange2=Color(0xFFFDBA74)
val orange2Dark=Color(0xFF7C2D12)
val orange3=Color(0xFFF97315)
val orange3Dark=Color(0xFFC2410B)

// 黄色色系（Yellow）
val yellow1=Color(0xFFFEF9C3)
val yellow1Dark=Color(0xFF422006)
val yellow2=Color(0xFFFDE046)
val yellow2Dark=Color(0xFF713F12)
val yellow3=Color(0xFFEAB305)
val yellow3Dark=Color(0xFFA16206)

// 绿色色系（Green）
val green1=Color(0xFFDCFCE7)
val green1Dark=Color(0xFF052E16)
val green2=Color(0xFF86EFAC)
val green2Dark=Color(0xFF14532D)
val green3=Color(0xFF22C55E)
val green3Dark=Color(0xFF15803D)

// 蓝色色系（Blue）
val blue1=Color(0xFFDBEAFE)
val blue1Dark=Color(0xFF172554)
val blue2=Color(0xFF93C5FD)
val blue2Dark=Color(0xFF1E3A8A)
val blue3=Color(0xFF3B82F6)
val blue3Dark=Color(0xFF1D4ED8)

// 靛蓝色色系（Indigo）
val indigo1=Color(0xFFE0E7FF)
val indigo1Dark=Color(0xFF1E1B4B)
val indigo2=Color(0xFFA5B4FC)
val indigo2Dark=Color(0xFF312E81)
val indigo3=Color(0xFF6366F1)
val indigo3Dark=Color(0xFF4338CA)

// 紫色色系（Purple）
val purple1=Color(0xFFF3E8FF)
val purple1Dark=Color(0xFF3B0764)
val purple2=Color(0xFFD8B4FE)
val purple2Dark=Color(0xFF581C87)
val purple3=Color(0xFFA855F7)
val purple3Dark=Color(0xFF7E22CE)

// 粉色色系（Pink）
val pink1=Color(0xFFFCE7F3)
val pink1Dark=Color(0xFF500724)
val pink2=Color(0xFFF9A8D4)
val pink2Dark=Color(0xFF831843)
val pink3=Color(0xFFEC4899)
val pink3Dark=Color(0xFFBE185D)

// 红色 Low 色阶
val redLow1=Color(0xFFF8F2F2)
/**
 * The Low scales keep the same 1-to-3 order with closely spaced channels. For example, redLow1
 * F8F2F2 differs by only 6 between red and green, and redLow2Dark matches sidebarNoticeDark.
 */
val redLow1Dark=Color(0xFF5C3D3D)
val redLow2=Color(0xFFE8D4D4)
val redLow2Dark=Color(0xFF7A4E4E)
val redLow3=Color(0xFFC8A5A5)
val redLow3Dark=Color(0xFFA86A6A)

// 橙色 Low 色阶
val orangeLow1=Color(0xFFF8F5F2)
val orangeLow1Dark=Color(0xFF5C4D3D)
val orangeLow2=Color(0xFFE8DFD8)
val orangeLow2Dark=Color(0xFF7A644E)
val orangeLow3=Color(0xFFC8B5A5)
val orangeLow3Dark=Color(0xFFA8856A)

// 黄色 Low 色阶
val yellowLow1=Color(0xFFF8F7F2)
val yellowLow1Dark=Color(0xFF5C543D)
val yellowLow2=Color(0xFFE8E4D8)
val yellowLow2Dark=Color(0xFF7A6F4E)
val yellowLow3=Color(0xFFC8C1A5)
val yellowLow3Dark=Color(0xFFA8976A)

// 绿色 Low 色阶
val greenLow1=Color(0xFFF2F5F2)
val greenLow1Dark=Color(0xFF3D5C3D)
val greenLow2=Color(0xFFD8E0D8)
val greenLow2Dark=Color(0xFF4E7A4E)
val greenLow3=Color(0xFFA5B5A5)
val greenLow3Dark=Color(0xFF6AA86A)

// 灰绿色
val dustyGreen2=Color(0xFFDCE7DC)
val dustyGreen2Dark=Color(0xFF3B4F3B)

// 蓝色 Low 色阶
val blueLow1=Color(0xFFF2F4F8)
val blueLow1Dark=Color(0xFF3D455C)
val blueLow2=Color(0xFFD8DDE8)
val blueLow2Dark=Color(0xFF4E587A)
val blueLow3=Color(0xFFA5AFC8)
val blueLow3Dark=Color(0xFF6A78A8)

// 靛蓝色 Low 色阶
val indigoLow1=Color(0xFFF3F2F8)
val indigoLow1Dark=Color(0xFF443D5C)
val indigoLow2=Color(0xFFDDD8E8)
val indigoLow2Dark=Color(0xFF584E7A)
val indigoLow3=Color(0xFFA89FC8)
val indigoLow3Dark=Color(0xFF7A6AA8)

// 紫色 Low 色阶
val purpleLow1=Color(0xFFF5F2F8)
val purpleLow1Dark=Color(0xFF503D5C)
val purpleLow2=Color(0xFFDFD8E8)
val purpleLow2Dark=Color(0xFF684E7A)
val purpleLow3=Color(0xFFB0A5C8)
val purpleLow3Dark=Color(0xFF8A6AA8)

// 粉色 Low 色阶
val pinkLow1=Color(0xFFF8F2F5)
val pinkLow1Dark=Color(0xFF5C3D4D)
val pinkLow2=Color(0xFFE8D8DF)
val pinkLow2Dark=Color(0xFF7A4E64)
val pinkLow3=Color(0xFFC8A5B3)
val pinkLow3Dark=Color(0xFFA86A85)

// ============================================================================
// 透明度色彩 - Alpha Colors
// ============================================================================

// 5% 透明度
val alpha5=Color(0xF2FFFFFF)
/**
 * The alpha byte is opacity out of 255, so a label names transparency. 0xF2 is 242/255, about 95%
 * opaque, which is 5% transparent. The light value is white and the dark one near-black 0A0A0A.
 */
val alpha5Dark=Color(0xF20A0A0A)

// 10% 透明度
val alpha10=Color(0xE6FFFFFF)
val alpha10Dark=Color(0xE60A0A0A)

// 20% 透明度
val alpha20=Color(0xCCFFFFFF)
val alpha20Dark=Color(0xCC0A0A0A)

// 30% 透明度
val alpha30=Color(0xB3FFFFFF)
val alpha30Dark=Color(0xB30A0A0A)

// 40% 透明度
val alpha40=Color(0x99FFFFFF)
val alpha40Dark=Color(0x990A0A0A)

// 50% 透明度
val alpha50=Color(0x80FFFFFF)
/**
 * 0x80 is 128/255, just over 50% opaque.
 */
val alpha50Dark=Color(0x800A0A0A)

// 60% 透明度
val alpha60=Color(0x66FFFFFFL)
/**
 * From here the alpha byte is below 0x80, so the literal would fit an Int, and the L suffix keeps
 * it a Long for Color(Long). 0x66 is 102/255, 40% opaque.
 */
val alpha60Dark=Color(0x660A0A0AL)

// 70% 透明度
val alpha70=Color(0x4DFFFFFFL)
val alpha70Dark=Color(0x4D0A0A0AL)

// 80% 透明度
val alpha80=Color(0x33FFFFFFL)
val alpha80Dark=Color(0x330A0A0AL)

// 90% 透明度
val alpha90=Color(0x1AFFFFFFL)
/**
 * 0x1A is 26/255, about 10% opaque, and borderDark and sidebarBorderDark reuse this value.
 */
val alpha90Dark=Color(0x1A0A0A0AL)

// 95% 透明度
val alpha95=Color(0x0DFFFFFFL)
val alpha95Dark=Color(0x0D0A0A0AL)

// 黑色透明度系列
val alphaBlack5=Color(0xF20A0A0A)
/**
 * The black series is the white series with the modes swapped: alphaBlack5 equals alpha5Dark,
 * alphaBlack5Dark equals alpha5, and so on down to 95.
 */
val alphaBlack5Dark=Color(0xF2FFFFFF)
val alphaBlack10=Color(0xE60A0A0A)
val alphaBlack10Dark=Color(0xE6FFFFFF)
val alphaBlack20=Color(0xCC0A0A0A)
val alphaBlack20Dark=Color(0xCCFFFFFF)
val alphaBlack30=Color(0xB30A0A0A)
val alphaBlack30Dark=Color(0xB3FFFFFF)
val alphaBlack40=Color(0x990A0A0A)
val alphaBlack40Dark=Color(0x99FFFFFF)
val alphaBlack50=Color(0x800A0A0A)
val alphaBlack50Dark=Color(0x80FFFFFF)
val alphaBlack60=Color(0x660A0A0AL)
val alphaBlack60Dark=Color(0x66FFFFFFL)
val alphaBlack70=Color(0x4D0A0A0AL)
val alphaBlack70Dark=Color(0x4DFFFFFFL)
val alphaBlack80=Color(0x330A0A0AL)
val alphaBlack80Dark=Color(0x33FFFFFFL)
val alphaBlack90=Color(0x1A0A0A0AL)
val alphaBlack90Dark=Color(0x1AFFFFFFL)
val alphaBlack95=Color(0x0D0A0A0AL)
val alphaBlack95Dark=Color(0x0DFFFFFFL)
/**
 * The 97 step has no white-series twin. It uses pure black 000000 rather than 0A0A0A, at alpha
 * 0x08, which is 8/255 or about 3% opacity.
 */
val alphaBlack97=Color(0x08000000L)
val alphaBlack97Dark=Color(0x08FFFFFFL)

// ============================================================================
// 图表颜色 - Chart Colors
// ============================================================================

val chart1=Color(0xFFEA5B18)
/**
 * The dark chart sequence differs from the light one index by index. chart3Dark repeats chart5's
 * light value, and chart1Dark matches sidebarPrimaryDark.
 */
val chart1Dark=Color(0xFF1A4EDA)
val chart2=Color(0xFF1B9388)
val chart2Dark=Color(0xFF15BA81)
val transGreen100=Color(0xFF0C9488)
val transGreen100Dark=Color(0xFF11B981)
/**
 * transBlue100 has the same hex as blue3.
 */
val transBlue100=Color(0xFF3B82F6)
val transBlue100Dark=Color(0xFF6EADFF)
val chart3=Color(0xFF114F65)
val chart3Dark=Color(0xFFF49F1E)
val chart4=Color(0xFFFBC031)
val chart4Dark=Color(0xFFA957F7)
val chart5=Color(0xFFF49F1E)
val chart5Dark=Color(0xFFF83E5E)

// ============================================================================
// 其他颜色
// ============================================================================

// 危险色变体
val destructive20DarkDestructive40=Color(0x33E7000BL)
/**
 * The name gives light and dark opacity. 0x33 is 51/255, about 20% of the destructive red, and the
 * dark twin uses 0x66, about 40% of destructiveDark.
 */
val destructive20DarkDestructive40Dark=Color(0x66FF6467L)
val destructive40DarkDestructive60=Color(0x66E7000BL)
/**
 * 0x66 gives about 40% in light, and 0x99, which is 153/255, gives 60% in dark.
 */
val destructive40DarkDestructive60Dark=Color(0x99FF6467)
val destructiveDarkDestructive60=Color(0xFFE40016)
/**
 * Opaque in light mode and 60% in dark, with the same 0x99FF6467 value as the line above.
 */
val destructiveDarkDestructive60Dark=Color(0x99FF6467)

// 轮廓色
val outline=Color(0x26A3A3A3L)
/**
 * outline is A3A3A3 at 0x26, about 15%, and outlineDark is 737373 at the same alpha, a value
 * border1Dark also uses.
 */
val outlineDark=Color(0x26737373L)
val outline10DarkOutline20=Color(0x1AA3A3A3L)
/**
 * Alpha is 0x1A, about 10%, in light and 0x33, about 20%, in dark, matching the two percentages in
 * the name.
 */
val outline10DarkOutline20Dark=Color(0x33737373L)

// 灰绿色
val grayGreenLow=Color(0xFFDEDFCA)
/**
 * Each single tone from here on pairs a pale opaque light value with a dark opaque twin and forms
 * no numbered scale.
 */
val grayGreenLowDark=Color(0xFF3B3C2C)

// 灰绿色2
val dustyGreen3=Color(0xFFD2E0D2)
val dustyGreen3Dark=Color(0xFF536B53)

// 燕麦黄
val oatYellowLow=Color(0xFFEDE6D6)
val oatYellowLowDark=Color(0xFF473E35)

// 云蓝
val cloudBlueLow=Color(0xFFDBE5EE)
val cloudBlueLowDark=Color(0xFF2A3440)

// 雾灰
val fogGrayLow=Color(0xFFEAEAEA)
val fogGrayLowDark=Color(0xFF2C2C2C)

// 薄荷绿
val mintGreenLow=Color(0xFFC9D7CA)
val mintGreenLowDark=Color(0xFF38423A)

// 薰衣草紫
val lavenderPurpleLow=Color(0xFFE9E3F1)
val lavenderPurpleLowDark=Color(0xFF312C3D)

// 象牙黄色系
val ivoryYellow1=Color(0xFFF4F4EF)
/**
 * The numbers are not ordered by lightness: ivoryYellow3 EDECE5 lies between ivoryYellow1 and
 * ivoryYellow2 in light mode, and its dark twin likewise lies between theirs.
 */
val ivoryYellow1Dark=Color(0xFF2D2A27)
val ivoryYellow2=Color(0xFFE0DFD6)
val ivoryYellow2Dark=Color(0xFF403B37)
val ivoryYellow3=Color(0xFFEDECE5)
val ivoryYellow3Dark=Color(0xFF35312E)

// 亚麻黄
val flaxYellow=Color(0xFFF4F2ED)
val flaxYellowDark=Color(0xFF2C2926)
