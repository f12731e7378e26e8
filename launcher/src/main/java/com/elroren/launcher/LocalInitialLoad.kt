/*
 * Runs the controller's local initial load and catches nothing, so any exception reaches the
 * caller.
 */
package com.elroren.launcher

internal suspend fun runLocalInitialLoad(
  controller: PluginRuntimeDebugPanelController
) {
  controller.loadLocalInitial()
}
