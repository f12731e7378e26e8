/*
 * Pairs a gateway lookup by string that may yield null with a draft publisher.
 */
package com.elroren.launcher

import com.elroren.data.plugin.runtime.CozePluginDraftPublisher

internal data class CozeProductionPluginRuntimeApis(
    val gateway: (String) -> ProductionPluginGatewayApis?,
    val draftPublisher: CozePluginDraftPublisher,
)
