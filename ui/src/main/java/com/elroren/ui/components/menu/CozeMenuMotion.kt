/*
 * Constants for the menu's show and hide animation: spring scale values, fade duration and
 * collapsed scale.
 */
package com.elroren.ui.components.menu

/** 菜单内容展开/收拢动画。 */
object CozeMenuMotion {
    const val scaleStiffness = 800f
    const val scaleDampingRatio = 1.24f
    const val opacityDurationMillis = 200
    const val hiddenScale = 0f
}
