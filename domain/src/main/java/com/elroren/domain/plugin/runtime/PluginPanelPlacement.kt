/*
 * Where a plugin panel is placed: default, composer, message, or dialog.
 */
package com.elroren.domain.plugin.runtime

enum class PluginPanelPlacement {
    DEFAULT,
    COMPOSER,
    MESSAGE,
    DIALOG,
}
