/*
 * Enumerates the three reference kinds, each carrying a lowercase wire name string.
 */
package com.elroren.plugin.runtime.service

enum class PluginReferenceKind(val wireName: String) {
    ATTACHMENT("attachment"),
    COMMENT("comment"),
    SELECTION("selection"),
}
