/*
 * The project kinds offered on the coding welcome screen, each pairing a display label with
 * placeholder prompt text.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import com.elroren.ui.icons.CozeIcons

enum class CodingWelcomeProjectType(
    val label: String,
    val placeholder: String,
) {
    Web("网页", "试试说：帮我做一个旅行攻略网站"),
    Mobile("移动应用", "试试说：帮我做一个待办事项APP"),
    MiniApp("小程序", "试试说：帮我做一个运动打卡小程序"),
    Skill("技能", "试试说：帮我做一个小说写作技能");

    /**
     * The getter can only be read during composition, and the exhaustive when makes every new
     * entry map to an icon.
     */
    val icon: ImageVector
        @Composable get() = when (this) {
            Web -> CozeIcons.laptop
            Mobile -> CozeIcons.smartphone
            MiniApp -> CozeIcons.box
            Skill -> CozeIcons.libraryBig
        }
}
