/*
 * Renders a task sandbox preview by handing the url, modifier and interactive flag to the device
 * feature's VNC web view.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.feature.device.ComputerVncWebView
import com.elroren.feature.task.TaskSandboxPreviewCapability

internal object ProductionTaskSandboxPreviewCapability : TaskSandboxPreviewCapability {
    @Composable
    override fun Render(url: String, interactive: Boolean, modifier: Modifier) {
        // The fourth argument is fixed to false for every preview.
        ComputerVncWebView(
            url,
            modifier,
            interactive,
            false
        )
    }
}
