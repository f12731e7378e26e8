/*
 * Preloads the plugin runtime catalog. Any failure other than cancellation is logged by exception
 * class name and swallowed, so it does not reach the launching scope.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend

import java.util.concurrent.CancellationException

internal suspend fun preloadDebugCatalog(
  repositories: CozeProductionRepositories,
  runtime: CozeRuntimeDepend
) {
  try {
    repositories.pluginRuntimeCatalogPreloader.preload()
  } catch (exception: CancellationException) {
    throw exception
  } catch (exception: Exception) {
    runtime.logDebugPanelWarn(
      "Plugin debug catalog initial load failed: ${exception::class.simpleName.orEmpty()}"
    )
  }
}
