/*
 * Opens a debug plugin through the controller and reports the outcome. A failed result is logged
 * with its stable code and then shown like any other result. A thrown error is logged by class
 * name and shown as an error toast.
 */
package com.elroren.launcher

import com.elroren.feature.settings.DebugPluginPanelKey
import com.elroren.plugin.runtime.presentation.PluginRuntimePresentationResult
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.toast.CozeToastManager

import java.util.concurrent.CancellationException

internal suspend fun openDebugPlugin(
  controller: PluginRuntimeDebugPanelController,
  key: DebugPluginPanelKey,
  runtime: CozeRuntimeDepend
) {
  try {
    val result = controller.open(key)

    if (result is PluginRuntimePresentationResult.Failed) {
      runtime.logDebugPanelWarn(
        "Plugin debug entry failed: ${result.stableCode}"
      )
    }

    result.showDebugPluginOpenResult()
  } catch (exception: CancellationException) {
    // Rethrown so that coroutine cancellation is not logged or toasted as a failure.
    throw exception
  } catch (exception: Exception) {
    runtime.logDebugPanelWarn("Plugin debug entry failed: ${exception::class.simpleName.orEmpty()}")
    CozeToastManager.showError("插件打开失败，请刷新后重试")
  }
}
