package com.elroren.inputarea

/**
 * Theme the host can force on the input area. It is stored as a nullable field.
 */
enum class InputAreaThemeOverride {
    Light,
    Dark,
}
