/*
 * Bundles the repositories, runtime and navigation callbacks handed to device route screens.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend

internal data class CozeProductionDeviceRouteRenderContext(
  internal val repositories: CozeProductionRepositories,
  val runtime: CozeRuntimeDepend,
  val navigate: (String) -> Unit,
  val onBack: () -> Unit,
)
