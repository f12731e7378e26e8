/*
 * Chip kinds, each paired with the lowercase, hyphenated string used as its wire name.
 */
package com.elroren.plugin.runtime.service

enum class PluginComposerChipKind(val wireName: String) {
    PLUGIN("plugin"),
    VIDEO_ASSET("video-asset"),
}
