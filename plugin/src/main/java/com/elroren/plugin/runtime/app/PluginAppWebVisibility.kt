/*
 * The two outcomes awaitVisibleOrClosed can report for a web session.
 */
package com.elroren.plugin.runtime.app

enum class PluginAppWebVisibility {
    VISIBLE,
    CLOSED,
}
