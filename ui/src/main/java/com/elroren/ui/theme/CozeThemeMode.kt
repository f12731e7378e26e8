package com.elroren.ui.theme

/**
 * 用户可选的外观模式。
 */
enum class CozeThemeMode {
    /** 跟随系统；系统为深色时用深色方案 **/
    System,
    /** 始终浅色 **/
    Light,
    /** 始终深色 **/
    Dark,
}
