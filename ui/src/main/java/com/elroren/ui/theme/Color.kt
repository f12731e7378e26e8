package com.elroren.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * 公共颜色常量
 */

// ============================================================================
// 基础语义色
// ============================================================================

// 主色 - Primary
val Primary=Color(0xFF1C1917)  // 主色
/**
 * Every token comes as a light value plus an XDark counterpart, so adding a token means adding
 * both.
 */
val PrimaryDark=Color(0xFFE7E5E4)  // 深色模式主色

// 背景色 - Background
val Background=Color(0xFFFFFFFF)  // 全局背景
val BackgroundDark=Color(0xFF0C0A09)

// 强调色 - Accent
val Accent=Color(0xFFF5F5F4)  // 强调色
val AccentDark=Color(0xFF44403C)

// 边框色 - Border
val Border=Color(0xFFE7E5E4)  // 边框颜色
/**
 * White at alpha 0x1A (26/255, about 10% opaque), so the dark border tints whatever lies beneath
 * it. Literals below 0x80000000 fit in an Int, and the L suffix picks the Long overload of Color.
 * Both overloads read the same ARGB bits.
 */
val BorderDark=Color(0x1AFFFFFFL)

// 卡片前景色 - Card Foreground
val CardForeground=Color(0xFF0C0A09)  // 卡片内文字颜色
val CardForegroundDark=Color(0xFFFAFAF9)

// 强调前景色 - Accent Foreground
val AccentForeground=Color(0xFF1C1917)  // 强调色上的前景文字
val AccentForegroundDark=Color(0xFFFAFAF9)

// 前景色 - Foreground
val Foreground=Color(0xFF0C0A09)  // 主要文字颜色
val ForegroundDark=Color(0xFFFAFAF9)

// 输入框背景色 - Input
val Input=Color(0xFFE7E5E4)  // 输入框背景
/**
 * Alpha 0x26 is 38/255, about 15% opacity over white.
 */
val InputDark=Color(0x26FFFFFFL)  // 15% 透明度

// 静音色 - Muted
val Muted=Color(0xFFF5F5F4)  // 次要背景
val MutedDark=Color(0xFF292524)

// 弹出层色 - Popover
val Popover=Color(0xFFFFFFFF)  // 弹出层背景
val PopoverDark=Color(0xFF292524)

// 卡片色 - Card
val Card=Color(0xFFFFFFFF)  // 卡片背景
val CardDark=Color(0xFF1C1917)

// 弹出层前景色 - Popover Foreground
val PopoverForeground=Color(0xFF0C0A09)
val PopoverForegroundDark=Color(0xFFFAFAF9)

// 主色前景 - Primary Foreground
val PrimaryForeground=Color(0xFFFAFAF9)  // 主色上的前景文字
val PrimaryForegroundDark=Color(0xFF1C1917)

// 危险色 - Destructive
val Destructive=Color(0xFFE7000B)
val DestructiveDark=Color(0xFFFF6467)

// 危险前景色 - Destructive Foreground
val DestructiveForeground=Color(0xFFFEF2F2)
/**
 * Same value in both themes.
 */
val DestructiveForegroundDark=Color(0xFFFEF2F2)

// 聚焦环颜色 - Ring
val Ring=Color(0xFFA8A29E)
val RingDark=Color(0xFF78716C)


// 次要色 - Secondary
val Secondary=Color(0xFFF5F5F4)  // 次要操作元素
val SecondaryDark=Color(0xFF292524)

// 次要前景色 - Secondary Foreground
val SecondaryForeground=Color(0xFF1C1917)
val SecondaryForegroundDark=Color(0xFFFAFAF9)

// 静音前景色 - Muted Foreground
val MutedForeground=Color(0xFF78716C)  // 辅助文字颜色
val MutedForegroundDark=Color(0xFFA8A29E)

// ============================================================================
// 基础色彩
// ============================================================================

// 基础高亮色 - Base Highlight
val BaseHighlight=Color(0xFFB08358)
/**
 * Same value in both themes, so the highlight does not shift when the mode changes.
 */
val BaseHighlightDark=Color(0xFFB08358)

// ============================================================================
// 背景色系
// ============================================================================

// 背景色阶
val Bg1=Color(0xFFFFFFFF)  // 最浅背景
val Bg1Dark=Color(0xFF2A2827)
val Bg2=Color(0xFFF5F3F2)  // 中等背景
val Bg2Dark=Color(0xFF201E1D)
val Bg3=Color(0xFFF0EEED)  // 较深背景
val Bg3Dark=Color(0xFF1C1917)

// 流动背景色
val BgFlow=Color(0xFFFFFFFF)
val BgFlowDark=Color(0xFF4F4D4C)

// 侧边栏前景与背景
val SidebarForeground=Color(0xFF0C0A09)
val SidebarForegroundDark=Color(0xFFFAFAF9)
val SidebarBackground=Color(0xFFFAFAF9)
val SidebarBackgroundDark=Color(0xFF1C1917)

// 侧边栏主色
val SidebarPrimary=Color(0xFF0C0A09)
val SidebarPrimaryDark=Color(0xFF1A4EDA)
val SidebarPrimaryForeground=Color(0xFFFAFAF9)
val SidebarPrimaryForegroundDark=Color(0xFFFAFAF9)

// 侧边栏强调色
val SidebarAccent=Color(0xFFF5F5F4)
val SidebarAccentDark=Color(0xFF292524)
val SidebarAccentForeground=Color(0xFF1C1917)
val SidebarAccentForegroundDark=Color(0xFFFAFAF9)

// 侧边栏边框
val SidebarBorder=Color(0xFFE7E5E4)
val SidebarBorderDark=Color(0x1AFFFFFFL)

// 侧边栏聚焦环
val SidebarRing=Color(0xFFA8A29E)
val SidebarRingDark=Color(0xFF57534E)

// 侧边栏通知
val SidebarNotice=Color(0x1AA15555L)
/**
 * The light value above is SidebarNoticeText's A15555 at alpha 0x1A (about 10%), while this dark
 * value is opaque.
 */
val SidebarNoticeDark=Color(0xFF7A4E4E)
val SidebarNoticeText=Color(0xFFA15555)
val SidebarNoticeTextDark=Color(0xFFD7CACA)

// ============================================================================
// 灰阶色彩 - Grey Scale
// ============================================================================

val GreyFill1=Color(0xFFF8F9FB)
val GreyFill1Dark=Color(0xFF18181B)
val GreyFill2=Color(0xFFF2F3F7)
val GreyFill2Dark=Color(0xFF27272A)
val GreyFill3=Color(0xFFEAEBF2)
val GreyFill3Dark=Color(0xFF3F3F46)

// 品牌紫色填充
val BrandPurpleFill1=Color(0xFFEEF0FF)
val BrandPurpleFill1Dark=Color(0xFF313252)
val BrandPurpleFill2=Color(0xFFE6E9FF)
val BrandPurpleFill2Dark=Color(0xFF38395F)
val BrandPurpleFill3=Color(0xFFDBDFFF)
val BrandPurpleFill3Dark=Color(0xFF3E3F75)

// 边框色阶
val Border1=Color(0xFFF7F9FF)
val Border1Dark=Color(0x26737373L)
val Border2=Color(0xFFE4E4E7)
val Border2Dark=Color(0xFF27272A)
val Border3=Color(0xFFA1A1AA)
val Border3Dark=Color(0xFF3F3F46)

// 品牌强调色
val Brand1=Color(0xFFDEE8FF)
val Brand1Dark=Color(0xFF1F2570)
val Brand2=Color(0xFFA7BAFF)
/**
 * Brand2 and Brand3 swap between themes: Brand2Dark holds Brand3's value and Brand3Dark holds
 * Brand2's.
 */
val Brand2Dark=Color(0xFF412BFF)
val Brand3=Color(0xFF412BFF)
val Brand3Dark=Color(0xFFA7BAFF)
val Brand4=Color(0xFF6366F1)
val Brand4Dark=Color(0xFF818CF8)
val Brand5=Color(0xFF818CF8)
val Brand5Dark=Color(0xFF4F46E5)
val Brand6=Color(0xFFA5B4FC)
/**
 * Brand6 and Brand7 repeat Indigo2 and Indigo1 in both themes as separate literals, so editing one
 * scale leaves the other unchanged.
 */
val Brand6Dark=Color(0xFF312E81)
val Brand7=Color(0xFFE0E7FF)
val Brand7Dark=Color(0xFF1E1B4B)

// 文字色彩
val Text1=Color(0xFF09090B)
val Text1Dark=Color(0xFFFAFAFA)
val Text2=Color(0xFF3F3F46)
val Text2Dark=Color(0xFFE4E4E7)
val Text3=Color(0xFFA1A1AA)
/**
 * Same value in both themes.
 */
val Text3Dark=Color(0xFFA1A1AA)
val Text4=Color(0xFFE4E4E7)
val Text4Dark=Color(0xFF52525B)
val Text5=Color(0xFF808087)
val Text5Dark=Color(0xFFC6C6CC)

// 红色色系（Red）
val Red1=Color(0xFFFEE2E2)
val Red1Dark=Color(0xFF450A0A)
val Red2=Color(0xFFFCA5A5)
val Red2Dark=Color(0xFF7F1D1D)
val Red3=Color(0xFFEF4444)
val TransRed100=Color(0xFFDC2626)
val TransRed100Dark=Color(0xFFF87171)
val Red3Dark=Color(0xFFB91C1C)

// 橙色色系（Orange）
val Orange1=Color(0xFFFFEDD5)
val Orange1Dark=Color(0xFF431407)
val Orange2=Color(0xFFFDBA74)
val Orange2Dark=Color(0xFF7C2D12)
val Orange3=Color(0xFFF97315)
val Orange3Dark=Color(0xFFC2410B)

// 黄色色系（Yellow）
val Yellow1=Color(0xFFFEF9C3)
val Yellow1Dark=Color(0xFF422006)
val Yellow2=Color(0xFFFDE046)
val Yellow2Dark=Color(0xFF713F12)
val Yellow3=Color(0xFFEAB305)
val Yellow3Dark=Color(0xFFA16206)

// 绿色色系（Green）
val Green1=Color(0xFFDCFCE7)
val Green1Dark=Color(0xFF052E16)
val Green2=Color(0xFF86EFAC)
val Green2Dark=Color(0xFF14532D)
val Green3=Color(0xFF22C55E)
val Green3Dark=Color(0xFF15803D)

// 蓝色色系（Blue）
val Blue1=Color(0xFFDBEAFE)
val Blue1Dark=Color(0xFF172554)
val Blue2=Color(0xFF93C5FD)
val Blue2Dark=Color(0xFF1E3A8A)
val Blue3=Color(0xFF3B82F6)
val Blue3Dark=Color(0xFF1D4ED8)

// 靛蓝色色系（Indigo）
val Indigo1=Color(0xFFE0E7FF)
val Indigo1Dark=Color(0xFF1E1B4B)
val Indigo2=Color(0xFFA5B4FC)
val Indigo2Dark=Color(0xFF312E81)
val Indigo3=Color(0xFF6366F1)
val Indigo3Dark=Color(0xFF4338CA)

// 紫色色系（Purple）
val Purple1=Color(0xFFF3E8FF)
val Purple1Dark=Color(0xFF3B0764)
val Purple2=Color(0xFFD8B4FE)
val Purple2Dark=Color(0xFF581C87)
val Purple3=Color(0xFFA855F7)
val Purple3Dark=Color(0xFF7E22CE)

// 粉色色系（Pink）
val Pink1=Color(0xFFFCE7F3)
val Pink1Dark=Color(0xFF500724)
val Pink2=Color(0xFFF9A8D4)
val Pink2Dark=Color(0xFF831843)
val Pink3=Color(0xFFEC4899)
val Pink3Dark=Color(0xFFBE185D)

// 红色 Low 色阶
val RedLow1=Color(0xFFF8F2F2)
val RedLow1Dark=Color(0xFF5C3D3D)
val RedLow2=Color(0xFFE8D4D4)
val RedLow2Dark=Color(0xFF7A4E4E)
val RedLow3=Color(0xFFC8A5A5)
val RedLow3Dark=Color(0xFFA86A6A)

// 橙色 Low 色阶
val OrangeLow1=Color(0xFFF8F5F2)
val OrangeLow1Dark=Color(0xFF5C4D3D)
val OrangeLow2=Color(0xFFE8DFD8)
val OrangeLow2Dark=Color(0xFF7A644E)
val OrangeLow3=Color(0xFFC8B5A5)
val OrangeLow3Dark=Color(0xFFA8856A)

// 黄色 Low 色阶
val YellowLow1=Color(0xFFF8F7F2)
val YellowLow1Dark=Color(0xFF5C543D)
val YellowLow2=Color(0xFFE8E4D8)
val YellowLow2Dark=Color(0xFF7A6F4E)
val YellowLow3=Color(0xFFC8C1A5)
val YellowLow3Dark=Color(0xFFA8976A)

// 绿色 Low 色阶
val GreenLow1=Color(0xFFF2F5F2)
val GreenLow1Dark=Color(0xFF3D5C3D)
val GreenLow2=Color(0xFFD8E0D8)
val GreenLow2Dark=Color(0xFF4E7A4E)
val GreenLow3=Color(0xFFA5B5A5)
val GreenLow3Dark=Color(0xFF6AA86A)

// 灰绿色
val DustyGreen2=Color(0xFFDCE7DC)
val DustyGreen2Dark=Color(0xFF3B4F3B)

// 蓝色 Low 色阶
val BlueLow1=Color(0xFFF2F4F8)
val BlueLow1Dark=Color(0xFF3D455C)
val BlueLow2=Color(0xFFD8DDE8)
val BlueLow2Dark=Color(0xFF4E587A)
val BlueLow3=Color(0xFFA5AFC8)
val BlueLow3Dark=Color(0xFF6A78A8)

// 靛蓝色 Low 色阶
val IndigoLow1=Color(0xFFF3F2F8)
val IndigoLow1Dark=Color(0xFF443D5C)
val IndigoLow2=Color(0xFFDDD8E8)
val IndigoLow2Dark=Color(0xFF584E7A)
val IndigoLow3=Color(0xFFA89FC8)
val IndigoLow3Dark=Color(0xFF7A6AA8)

// 紫色 Low 色阶
val PurpleLow1=Color(0xFFF5F2F8)
val PurpleLow1Dark=Color(0xFF503D5C)
val PurpleLow2=Color(0xFFDFD8E8)
val PurpleLow2Dark=Color(0xFF684E7A)
val PurpleLow3=Color(0xFFB0A5C8)
val PurpleLow3Dark=Color(0xFF8A6AA8)

// 粉色 Low 色阶
val PinkLow1=Color(0xFFF8F2F5)
val PinkLow1Dark=Color(0xFF5C3D4D)
val PinkLow2=Color(0xFFE8D8DF)
val PinkLow2Dark=Color(0xFF7A4E64)
val PinkLow3=Color(0xFFC8A5B3)
val PinkLow3Dark=Color(0xFFA86A85)

// ============================================================================
// 透明度色彩 - Alpha Colors
// ============================================================================

// 5% 透明度
val Alpha5=Color(0xF2FFFFFF)
/**
 * In this series the percentage is transparency, not opacity. 0xF2 is 242/255, about 95% opaque,
 * so "5%" lets 5% of the background show through. Alpha60 uses 0x66 (102/255, about 40% opaque).
 * Each dark value keeps the alpha and swaps white for near-black 0x0A0A0A.
 */
val Alpha5Dark=Color(0xF20A0A0A)

// 10% 透明度
val Alpha10=Color(0xE6FFFFFF)
val Alpha10Dark=Color(0xE60A0A0A)

// 20% 透明度
val Alpha20=Color(0xCCFFFFFF)
val Alpha20Dark=Color(0xCC0A0A0A)

// 30% 透明度
val Alpha30=Color(0xB3FFFFFF)
val Alpha30Dark=Color(0xB30A0A0A)

// 40% 透明度
val Alpha40=Color(0x99FFFFFF)
val Alpha40Dark=Color(0x990A0A0A)

// 50% 透明度
val Alpha50=Color(0x80FFFFFF)
val Alpha50Dark=Color(0x800A0A0A)

// 60% 透明度
val Alpha60=Color(0x66FFFFFFL)
val Alpha60Dark=Color(0x660A0A0AL)

// 70% 透明度
val Alpha70=Color(0x4DFFFFFFL)
val Alpha70Dark=Color(0x4D0A0A0AL)

// 80% 透明度
val Alpha80=Color(0x33FFFFFFL)
val Alpha80Dark=Color(0x330A0A0AL)

// 90% 透明度
val Alpha90=Color(0x1AFFFFFFL)
val Alpha90Dark=Color(0x1A0A0A0AL)

// 95% 透明度
val Alpha95=Color(0x0DFFFFFFL)
val Alpha95Dark=Color(0x0D0A0A0AL)

// 黑色透明度系列
val AlphaBlack5=Color(0xF20A0A0A)
/**
 * AlphaBlack mirrors the Alpha series at the same steps. For example, AlphaBlack5 equals
 * Alpha5Dark, and AlphaBlack5Dark equals Alpha5.
 */
val AlphaBlack5Dark=Color(0xF2FFFFFF)
val AlphaBlack10=Color(0xE60A0A0A)
val AlphaBlack10Dark=Color(0xE6FFFFFF)
val AlphaBlack20=Color(0xCC0A0A0A)
val AlphaBlack20Dark=Color(0xCCFFFFFF)
val AlphaBlack30=Color(0xB30A0A0A)
val AlphaBlack30Dark=Color(0xB3FFFFFF)
val AlphaBlack40=Color(0x990A0A0A)
val AlphaBlack40Dark=Color(0x99FFFFFF)
val AlphaBlack50=Color(0x800A0A0A)
val AlphaBlack50Dark=Color(0x80FFFFFF)
val AlphaBlack60=Color(0x660A0A0AL)
val AlphaBlack60Dark=Color(0x66FFFFFFL)
val AlphaBlack70=Color(0x4B0A0A0AL)
val AlphaBlack70Dark=Color(0x4BFFFFFFL)
val AlphaBlack80=Color(0x330A0A0AL)
val AlphaBlack80Dark=Color(0x33FFFFFFL)
val AlphaBlack90=Color(0x1A0A0A0AL)
val AlphaBlack90Dark=Color(0x1AFFFFFFL)
val AlphaBlack95=Color(0x0D0A0A0AL)
val AlphaBlack95Dark=Color(0x0DFFFFFFL)
val AlphaBlack97=Color(0x08000000L)
/**
 * 0x08 is 8/255, about 3% opaque (97% transparent). This step uses pure black rather than
 * 0x0A0A0A.
 */
val AlphaBlack97Dark=Color(0x08FFFFFFL)

// ============================================================================
// 图表颜色 - Chart Colors
// ============================================================================

val Chart1=Color(0xFFEA5B18)
/**
 * Chart dark values are different hues, not darkened light ones. For example, Chart3Dark equals
 * light Chart5, and Chart1Dark matches SidebarPrimaryDark.
 */
val Chart1Dark=Color(0xFF1A4EDA)
val Chart2=Color(0xFF1B9388)
val Chart2Dark=Color(0xFF15BA81)
val TransGreen100=Color(0xFF0C9488)
val TransGreen100Dark=Color(0xFF11B981)
val TransBlue100=Color(0xFF3B82F6)
val TransBlue100Dark=Color(0xFF6EADFF)
val Chart3=Color(0xFF114F65)
val Chart3Dark=Color(0xFFF49F1E)
val Chart4=Color(0xFFFBC031)
val Chart4Dark=Color(0xFFA957F7)
val Chart5=Color(0xFFF49F1E)
val Chart5Dark=Color(0xFFF83E5E)

// ============================================================================
// 其他颜色
// ============================================================================

// 危险色变体
val Destructive20DarkDestructive40=Color(0x33E7000BL)
/**
 * The name gives both opacities. The light value is Destructive's E7000B at 0x33 (51/255, 20%),
 * and the dark value is DestructiveDark's FF6467 at 0x66 (102/255, 40%).
 */
val Destructive20DarkDestructive40Dark=Color(0x66FF6467L)
val Destructive40DarkDestructive60=Color(0x66E7000BL)
/**
 * Destructive at 0x66 (40%) in light mode, and DestructiveDark at 0x99 (153/255, 60%) in dark
 * mode.
 */
val Destructive40DarkDestructive60Dark=Color(0x99FF6467)
val DestructiveDarkDestructive60=Color(0xFFE40016)
/**
 * The dark value is DestructiveDark at 60% opacity, while the light value above is fully opaque.
 */
val DestructiveDarkDestructive60Dark=Color(0x99FF6467)

// 轮廓色
val Outline=Color(0x26A3A3A3L)
/**
 * Both themes use alpha 0x26 (about 15%); only the grey changes, from A3A3A3 to 737373.
 */
val OutlineDark=Color(0x26737373L)
val Outline10DarkOutline20=Color(0x1AA3A3A3L)
/**
 * The light value is A3A3A3 at 0x1A (10%) and the dark value is 737373 at 0x33 (20%), as the name
 * states.
 */
val Outline10DarkOutline20Dark=Color(0x33737373L)

// 灰绿色
val GrayGreenLow=Color(0xFFDEDFCA)
val GrayGreenLowDark=Color(0xFF3B3C2C)

// 灰绿色2
val DustyGreen3=Color(0xFFD2E0D2)
val DustyGreen3Dark=Color(0xFF536B53)

// 燕麦黄
val OatYellowLow=Color(0xFFEDE6D6)
val OatYellowLowDark=Color(0xFF473E35)

// 云蓝
val CloudBlueLow=Color(0xFFDBE5EE)
val CloudBlueLowDark=Color(0xFF2A3440)

// 雾灰
val FogGrayLow=Color(0xFFEAEAEA)
val FogGrayLowDark=Color(0xFF2C2C2C)

// 薄荷绿
val MintGreenLow=Color(0xFFC9D7CA)
val MintGreenLowDark=Color(0xFF38423A)

// 薰衣草紫
val LavenderPurpleLow=Color(0xFFE9E3F1)
val LavenderPurpleLowDark=Color(0xFF312C3D)

// 象牙黄色系
val IvoryYellow1=Color(0xFFF4F4EF)
val IvoryYellow1Dark=Color(0xFF2D2A27)
val IvoryYellow2=Color(0xFFE0DFD6)
val IvoryYellow2Dark=Color(0xFF403B37)
val IvoryYellow3=Color(0xFFEDECE5)
val IvoryYellow3Dark=Color(0xFF35312E)

// 亚麻黄
val FlaxYellow=Color(0xFFF4F2ED)
val FlaxYellowDark=Color(0xFF2C2926)
