package com.elroren.domain.plugin.runtime

/**
 * Resource state: draft or release.
 */
enum class PluginResourceState {
    /**
     * Declaration order fixes ordinals, so DRAFT compares before RELEASE; reordering changes that.
     */
    DRAFT,
    RELEASE,
}
