/*
 * Refreshes local data and shows an error toast when the controller returns false.
 */
package com.elroren.launcher

import com.elroren.ui.components.toast.CozeToastManager

internal suspend fun refreshLocalWithToast(
  controller: PluginRuntimeDebugPanelController
) {
  if (!controller.refreshLocal()) {
    CozeToastManager.showError("Plugin Manifest 加载失败")
  }
}
