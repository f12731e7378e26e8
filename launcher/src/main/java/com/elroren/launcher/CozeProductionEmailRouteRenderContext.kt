/*
 * Bundles what the email route renderer hands each email screen: repositories, runtime, navigation
 * and back callbacks.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend

internal data class CozeProductionEmailRouteRenderContext(
    internal val repositories: CozeProductionRepositories,
    val runtime: CozeRuntimeDepend,
    val navigate: (String) -> Unit,
    val onBack: () -> Unit,
)
