/*
 * Opens the cloud phone plugin panel from a device detail screen and reports each unsuccessful
 * outcome as a toast. It needs a plugin session host and an account scope token. From the token it
 * builds an account-scoped catalog context. It hands the panel opener lazy lookups for cached
 * conversation summaries and main session ids, along with a detail route built from the kind and
 * device id.
 */
package com.elroren.launcher

import androidx.compose.runtime.State

import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.device.DeviceDetail
import com.elroren.domain.plugin.runtime.PluginCatalogContext
import com.elroren.domain.plugin.runtime.PluginCatalogScope
import com.elroren.plugin.runtime.presentation.PluginRuntimePresentationResult
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.toast.CozeToastManager

import java.util.concurrent.CancellationException

internal suspend fun openCloudPhonePluginFromDetail(
    pluginSessionHost: CozeProductionPluginSessionHost?,
    detail: DeviceDetail,
    repositories: CozeProductionRepositories,
    args: CozeDeviceKindAndIdArgs,
    depend: CozeRuntimeDepend,
    accountSession: State<AccountSessionSnapshot>,
) {
    val token = accountSession.value.scopeToken
    // Without a host or a token nothing can be opened, so an error toast is shown and the call
    // returns early.
    if (pluginSessionHost == null || token == null) {
        CozeToastManager.showError("云手机插件暂不可用，请稍后重试")
        return
    }
    try {
        // A blank organization id, such as "" or "  ", is passed as null rather than as an empty
        // string.
        val context = PluginCatalogContext(
            token.scope.userId,
            token.scope.organizationId.ifBlank { null },
            token.generation,
            PluginCatalogScope.Account,
        )
        val result = openCloudPhonePluginPanelFromDevice(
            detail,
            context,
            { cachedConversationSummaries(repositories) },
            { botId -> mainSessionIdFor(botId, repositories) },
            repositories.pluginRuntimePackageRepository,
            pluginSessionHost,
            repositories.actionExecution,
            cozeDeviceDetailRoute(args.kind, args.deviceId),
        )
        // Opened and Reused need no feedback. A panel rejection gets a plain text toast, while
        // Disabled and the failure results get error toasts.
        when (result) {
            is PluginRuntimePresentationResult.Opened,
            is PluginRuntimePresentationResult.Reused,
                -> Unit

            PluginRuntimePresentationResult.RejectedByPanel -> {
                CozeToastManager.showText("插件阻止了当前页面切换")
            }

            PluginRuntimePresentationResult.Disabled -> {
                CozeToastManager.showError("插件能力暂不可用")
            }

            is PluginRuntimePresentationResult.Failed,
            PluginRuntimePresentationResult.NotFound,
            PluginRuntimePresentationResult.Superseded,
                -> {
                CozeToastManager.showError("云手机插件打开失败，请稍后重试")
            }
        }
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        // Any other exception is logged by its class name only, then reported with the same toast
        // as a failed result.
        depend.logWarn("Cloud phone Plugin entry failed: ${error::class.simpleName.orEmpty()}")
        CozeToastManager.showError("云手机插件打开失败，请稍后重试")
    }
}
