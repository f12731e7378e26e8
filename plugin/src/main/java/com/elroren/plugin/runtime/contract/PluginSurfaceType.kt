/*
 * Five surface kinds, including MESSAGE and FLOATING, which PluginSurfacePresentation lacks.
 */
package com.elroren.plugin.runtime.contract

enum class PluginSurfaceType {
    PAGE,
    DIALOG,
    COMPOSER,
    MESSAGE,
    FLOATING
}
