/*
 * Names the publish steps that a PluginDraftPublishException reports as the stage where publishing
 * failed.
 */
package com.elroren.domain.plugin.runtime

enum class PluginDraftPublishStage {
    VALIDATE,
    RESOLVE_SESSION,
    PUBLISH,
}
