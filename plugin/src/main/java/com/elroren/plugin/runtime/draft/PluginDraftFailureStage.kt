/*
 * Names the publish step that failed; transitionToFailure derives the event name from it.
 */
package com.elroren.plugin.runtime.draft

enum class PluginDraftFailureStage {
    PUBLISH,
    REFRESH_RELEASE,
    REPLACE_RUNTIME
}
