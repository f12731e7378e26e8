/*
 * Shows the drive work-directory picker for a resource, backed by the cloud drive repository. It
 * shows a success toast when a folder is created and passes binding changes to the caller.
 * Confirming a binding also sends a tracking event.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.elroren.domain.file.DriveCreationBinding
import com.elroren.feature.files.DriveWorkDirectoryField
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.toast.CozeToastManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun WorkDirectoryFieldHost(
    repositories: CozeProductionRepositories,
    resourceName: String,
    binding: DriveCreationBinding?,
    onBindingChange: (DriveCreationBinding) -> Unit,
    scope: CoroutineScope,
    runtime: CozeRuntimeDepend,
    trackingRouteContext: CozeTrackingRouteContext,
) {
    // The confirm callback is remembered on scope, runtime and route context, so it is rebuilt
    // only when one of them changes.
    DriveWorkDirectoryField(
        resourceName = resourceName,
        selectedBinding = binding,
        repository = repositories.cloudDriveRepository,
        defaultName = "新项目",
        bindingTargetLabel = "项目",
        onFolderCreated = { CozeToastManager.showSuccess("目录创建成功") },
        onBindingConfirmed = remember(scope, runtime, trackingRouteContext) {
            { nextBinding ->
                scope.launch {
                    // Launched so the callback returns without waiting; the properties come from
                    // the confirmed binding and the route context.
                    runtime.tracker.track(
                        event = "space_common_page_action",
                        properties = workDirectoryTrackingProperties(nextBinding, trackingRouteContext),
                    )
                }
                Unit
            }
        },
        onBindingChange = onBindingChange,
    )
}
