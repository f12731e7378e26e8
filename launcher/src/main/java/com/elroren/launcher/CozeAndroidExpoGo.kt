package com.elroren.launcher

import android.content.ActivityNotFoundException
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.foundation.CozeDialog
import com.elroren.ui.components.toast.CozeToastManager
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

@Composable
internal fun rememberAndroidExpoGoLauncher(
    runtime: CozeRuntimeDepend,
    contract: ActionExecutionContract?,
): (() -> Unit)? {
    val scope = rememberCoroutineScope()
    var installPromptVisible by remember { mutableStateOf(false) }
    val isDark = currentCozeDarkTheme()

    // Without a contract the caller gets null and no dialog is composed.
    if (contract == null) {
        return null
    }
    // Keyed on isDark so the rebuilt lambda passes the current theme to the external opener.
    val launchExpoGo: (Boolean) -> Unit = remember(scope, contract, runtime, isDark) {
        { download: Boolean ->
            scope.launch {
                when (openAndroidExpoGo(download, contract) {
                    runtime.systemWeb.openExternal(it, isDark)
                }) {
                    ExpoGoLaunchResult.Opened -> Unit
                    // Setting this flag recomposes the function and shows the dialog below.
                    ExpoGoLaunchResult.NotInstalled -> installPromptVisible = true
                    ExpoGoLaunchResult.Failed -> CozeToastManager.showError("无法打开 Expo Go，请稍后重试")
                }
            }
        }
    }

    if (installPromptVisible) {
        CozeDialog(onDismissRequest = { installPromptVisible = false }) {
            CozeAlert(
                visible = true,
                onDismiss = { installPromptVisible = false },
                title = "安装 Expo Go",
                message = "编程预览需要独立的 Expo Go 客户端。下载并安装后，请返回这里重新打开。",
                buttons = listOf(
                    AlertButton("取消", role = AlertButtonRole.Cancel, onClick = { installPromptVisible = false }),
                    AlertButton("去下载", onClick = {
                        installPromptVisible = false
                        launchExpoGo(true)
                    }),
                ),
            )
        }
    }

    // The returned callback only ever tries the deep link; the download URL is reached only
    // through the dialog button.
    return { launchExpoGo(false) }
}

suspend fun openAndroidExpoGo(
    download: Boolean,
    actions: ActionExecutionContract,
    openExternal: suspend (String) -> Unit,
): ExpoGoLaunchResult {
    return try {
        actions.execute(
            ActionDescriptor("settings", "coding_debug", "open_expo_go", if (download) "download" else "launch"),
        ) {
            openExternal(if (download) ExpoGoDownloadUrl else "exp://")
        }
        ExpoGoLaunchResult.Opened
    } catch (error: CancellationException) {
        throw error
    } catch (_: ActivityNotFoundException) {
        // No handler for exp:// means Expo Go is missing; a failed download link is a plain failure.
        if (download) ExpoGoLaunchResult.Failed else ExpoGoLaunchResult.NotInstalled
    } catch (_: Exception) {
        // Any other error, including one raised by the contract itself, becomes Failed.
        ExpoGoLaunchResult.Failed
    }
}

private const val ExpoGoDownloadUrl = "https://downloads.example/installers/Expo-Go-54.0.3.apk"
