package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend

/**
 * Bundles what every files route needs, so the renderer takes one argument.
 */
internal data class CozeProductionFilesRouteRenderContext(
    val repositories: CozeProductionRepositories,
    val runtime: CozeRuntimeDepend,
    val legacyRouteIntegrationEnabled: Boolean,
    val routeResultBroker: CozeProductionRouteResultBroker,
    val navigate: (String) -> Unit,
    val onOpenDownloadTransferPanel: () -> Unit,
    val isTopEntry: Boolean,
    val onBack: () -> Unit,
)
