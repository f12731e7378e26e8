/*
 * Bundles the repositories, runtime and navigation callbacks that a conversation route needs to
 * render.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend

internal data class CozeProductionConversationRouteRenderContext(
    val repositories: CozeProductionRepositories,
    val runtime: CozeRuntimeDepend,
    val onOpenAppRoute: ((AppRoute) -> Unit)?,
    val navigate: (String) -> Unit,
    val onBack: () -> Unit,
)
