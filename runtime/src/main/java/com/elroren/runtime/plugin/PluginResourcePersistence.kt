/*
 * Chooses whether a plugin resource lasts only for the session or is persisted as a release or a
 * draft.
 */
package com.elroren.runtime.plugin

enum class PluginResourcePersistence {
    SESSION_ONLY,
    PERSISTENT_RELEASE,
    PERSISTENT_DRAFT,
}
