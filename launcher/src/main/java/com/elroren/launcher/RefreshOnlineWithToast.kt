/*
 * Refreshes the online catalog. Failures other than cancellation are logged by class name and
 * shown as an error toast instead of propagating.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.toast.CozeToastManager

import java.util.concurrent.CancellationException

internal suspend fun refreshOnlineWithToast(
  controller: PluginRuntimeDebugPanelController,
  runtime: CozeRuntimeDepend
) {
  try {
    controller.refreshOnline()
  } catch (exception: CancellationException) {
    // Cancellation passes through untouched so that the coroutine stops normally.
    throw exception
  } catch (exception: Exception) {
    runtime.logDebugPanelWarn(
      "Plugin debug catalog refresh failed: ${exception::class.simpleName.orEmpty()}"
    )
    CozeToastManager.showError("线上 Plugin 加载失败")
  }
}
