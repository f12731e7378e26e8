/*
 * Holds the text tiers, neutral fills and brand-purple fills as plain read-only values that the
 * color scheme forwards one by one. The internal constructor means only code in this module can
 * build an instance.
 */
package com.elroren.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
class CozeContentColors internal constructor(
    /** 一级文本色：用于最重要的正文内容、按钮文本、强调文本 */
    val text1: Color,

    /** 二级文本色：用于常规正文内容、输入框 placeholder */
    val text2: Color,

    /** 三级文本色：用于次要文本、辅助说明 */
    val text3: Color,

    /** 四级文本色：用于辅助信息、非重要提示 */
    val text4: Color,

    /** 五级文本色：用于禁用、占位符等 */
    val text5: Color,

    /** 一级中性填充色：用于确定性信息展示、Tag、图标背景等 */
    val greyFill1: Color,

    /** 二级中性填充色：用于选中、Hover、次级信息展示 */
    val greyFill2: Color,

    /** 三级中性填充色：用于特殊背景块的区分功能 */
    val greyFill3: Color,

    /** 一级品牌填充色 */
    val brandPurpleFill1: Color,

    /** 二级品牌填充色 */
    val brandPurpleFill2: Color,

    /** 三级品牌填充色 */
    val brandPurpleFill3: Color,
)
