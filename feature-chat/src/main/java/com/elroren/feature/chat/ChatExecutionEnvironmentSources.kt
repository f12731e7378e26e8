/*
 * Bundles the suspend functions chat uses to read and change a bot's execution environment, list
 * devices, toggle a device's full access and handle drive volume sync, each returning a Result.
 * With no arguments, reads succeed with a cloud target, no devices and false flags, while all
 * three writes fail with UnsupportedOperationException.
 */
package com.elroren.feature.chat

import com.elroren.domain.device.ConversationExecutionDevice
import com.elroren.domain.device.ConversationExecutionEnvironment
import com.elroren.domain.device.ConversationExecutionTarget

/**
 * The default loadBridgeDevices calls this instance's loadDevices with a null box, so overriding
 * only loadDevices changes bridge listing too; copy(loadDevices = …) keeps the old bridge lambda,
 * still bound to the previous loadDevices.
 */
data class ChatExecutionEnvironmentSources(
    val loadEnvironment: suspend (botId: String) -> Result<ConversationExecutionEnvironment> = {
        Result.success(ConversationExecutionEnvironment(target = ConversationExecutionTarget.Cloud))
    },
    val loadDevices: suspend (box: String?) -> Result<List<ConversationExecutionDevice>> = {
        Result.success(emptyList())
    },
    val loadBridgeDevices: suspend () -> Result<List<ConversationExecutionDevice>> =
        { loadDevices(null) },
    val updateEnvironment: suspend (botId: String, environment: ConversationExecutionEnvironment) -> Result<Unit> =
        { _, _ ->
            Result.failure(UnsupportedOperationException("任务运行环境切换暂不可用"))
        },
    val getDeviceFullAccess: suspend (deviceId: String) -> Result<Boolean> =
        { Result.success(false) },
    val updateDeviceFullAccess: suspend (deviceId: String, enabled: Boolean) -> Result<Unit> =
        { _, _ ->
            Result.failure(UnsupportedOperationException("本机操作权限切换暂不可用"))
        },
    val checkDriveVolumeSyncRequired: suspend (
        deviceId: String,
        currentEnvironment: ConversationExecutionEnvironment,
        targetEnvironment: ConversationExecutionEnvironment,
    ) -> Result<Boolean> = { _, _, _ ->
        Result.success(false)
    },
    val enableDriveVolumeSync: suspend (
        deviceId: String,
        currentEnvironment: ConversationExecutionEnvironment,
        targetEnvironment: ConversationExecutionEnvironment,
    ) -> Result<Boolean> = { _, _, _ ->
        Result.failure(UnsupportedOperationException("工作目录同步暂不可用"))
    },
)
