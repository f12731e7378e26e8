/*
 * Exception recording which publish stage failed and why, with an optional business code and
 * cause; its message names both enum constants.
 */
package com.elroren.domain.plugin.runtime

class PluginDraftPublishException(
    val stage: PluginDraftPublishStage,
    val failure: PluginDraftPublishFailure,
    val businessCode: Int? = null,
    cause: Throwable? = null,
) : IllegalStateException(
    "Plugin Draft publish failed at ${stage.name}: ${failure.name}",
    cause,
)
