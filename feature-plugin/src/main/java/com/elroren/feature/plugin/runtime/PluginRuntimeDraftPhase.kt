/*
 * Phases of a draft's publish run; the screen opens its failure sheet on FAILED.
 */
package com.elroren.feature.plugin.runtime

enum class PluginRuntimeDraftPhase {
    IDLE,
    RESOLVING_SESSION,
    PUBLISHING,
    REFRESHING_RELEASE,
    REPLACING_RUNTIME,
    SUCCEEDED,
    FAILED,
}
