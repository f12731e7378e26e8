/*
 * Tells whether a Composer change was a text edit or a structural change.
 */
package com.elroren.plugin.runtime.service

/** 后续变更的类型。 */
enum class PluginComposerChangeReason {
    TEXT,
    STRUCTURE,
}
