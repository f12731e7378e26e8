/*
 * Renders the body of the deploy form card. It shows a picker of deploy methods, then the fields
 * for the method currently in effect. The Lite option is always listed, and the Cloud option only
 * when cloudDeployEnabled is true. The Lite path shows a config load error and the server resource
 * summary. Every other method shows the cloud device picker, any device error, and a resource
 * summary for the chosen device. The class keeps no state: each tap goes out through a callback,
 * and a change shows only when the caller passes in new values.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.domain.coding.CodingDeployCloudDevice
import com.elroren.domain.coding.CodingDeployMethod
import com.elroren.domain.coding.CodingDeployPage
import com.elroren.domain.coding.CodingDeployResourceConfig
import com.elroren.ui.theme.CozeTokens

internal class CodingProjectDeployScreenDeployFormCardContent6(
    private val effectiveDeployMethod: CodingDeployMethod,
    private val page: CodingDeployPage?,
    private val onRetry: () -> Unit,
    private val resourceConfig: CodingDeployResourceConfig,
    private val onResourceClick: () -> Unit,
    private val selectedCloudDevice: CodingDeployCloudDevice?,
    private val onCloudDeviceClick: () -> Unit,
    private val onDeployMethodChange: (CodingDeployMethod) -> Unit,
    private val cloudDeployEnabled: Boolean,
    private val onCloudResourceClick: (String) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            modifier = Modifier,
        ) {
            DeployMethodOption(
                title = "轻量部署",
                subtitle = "项目简单、访问不频繁时选择",
                selected = effectiveDeployMethod == CodingDeployMethod.Lite,
                onClick = { onDeployMethodChange(CodingDeployMethod.Lite) },
            )
            // Each option's selected flag compares against effectiveDeployMethod, so with Lite or
            // Cloud in effect at most one option appears selected.
            if (cloudDeployEnabled) {
                DeployMethodOption(
                    title = "云电脑",
                    subtitle = "项目复杂、需要持续运行时选择",
                    selected = effectiveDeployMethod == CodingDeployMethod.Cloud,
                    onClick = {
                        onDeployMethodChange(CodingDeployMethod.Cloud)
                    },
                )
            }
        }
        // invoke emits the Column, this Spacer and the fields below as siblings, so how they stack
        // depends on the container that hosts this content.
        Spacer(modifier = Modifier.height(CozeTokens.Spacing.s2))

        // Any method other than Lite takes the else branch, not only Cloud.
        if (effectiveDeployMethod == CodingDeployMethod.Lite) {
            // A null page shows no error. The error appears only once a loaded page reports
            // configAvailable as false, and the resource summary still renders below it.
            page?.takeIf { !it.configAvailable }?.let {
                DeployLoadError(
                    message = "部署配置加载失败",
                    onRetry = onRetry
                )
            }
            DeployRequiredLabel(
                label = "服务器资源",
            )
            DeployResourceSummary(
                config = resourceConfig,
                onClick = onResourceClick
            )
        } else {
            DeployRequiredLabel(
                label = "选择云电脑",
            )
            // A null or blank cloudDevicesError is suppressed. Retrying uses the same onRetry as
            // the Lite branch.
            page?.cloudDevicesError?.takeIf { it.isNotBlank() }?.let {
                DeployLoadError(
                    message = it,
                    onRetry = onRetry
                )
            }
            DeployCloudDeviceSummary(
                selectedDevice = selectedCloudDevice,
                onClick = onCloudDeviceClick
            )
            // The resource section appears only after a device is chosen, and the click passes
            // that device's id so the caller knows which device to configure.
            selectedCloudDevice?.let { device ->
                DeployRequiredLabel(label = "服务器资源")
                DeployCloudResourceSummary(
                    selectedDevice = device,
                    onClick = { onCloudResourceClick(device.id) }
                )
            }
        }
    }
}
