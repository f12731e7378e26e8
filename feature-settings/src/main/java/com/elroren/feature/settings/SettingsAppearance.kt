package com.elroren.feature.settings

/** 外观模式：跟随系统 / 始终浅色 / 始终深色。 */
enum class SettingsAppearance {
    /**
     * Declaration order sets ordinals; reordering changes ordinal and compareTo results.
     */
    System,
    Light,
    Dark,
}
