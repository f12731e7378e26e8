/*
 * Launches the debug panel's startup loads as separate coroutines in the receiver scope: the
 * catalog preload always, and the local initial load only when local development is enabled.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchDebugPanelJobs(
  localDevelopmentEnabled: Boolean,
  controller: PluginRuntimeDebugPanelController,
  repositories: CozeProductionRepositories,
  runtime: CozeRuntimeDepend
) {
  if (localDevelopmentEnabled) {
    launch { runLocalInitialLoad(controller) }
  }
  launch { preloadDebugCatalog(repositories, runtime) }
}
