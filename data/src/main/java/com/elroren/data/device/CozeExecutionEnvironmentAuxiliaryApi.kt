package com.elroren.data.device

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import com.elroren.domain.device.ConversationExecutionDevice
import com.elroren.domain.device.ConversationExecutionEnvironment
import com.elroren.domain.device.ConversationExecutionTarget
import java.util.concurrent.CancellationException

// Every call wraps its failures in Result, but cancellation is always rethrown.
class CozeExecutionEnvironmentAuxiliaryApi(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) {
    suspend fun getEnvironment(sessionId: String): Result<ConversationExecutionEnvironment> = try {
        // Building the request is inside the try, so a rejected session id comes back as a failure
        // Result, not a thrown exception.
        val response = execute(
            GetConversationDeviceEndpoint,
            BamValue.ObjectValue(
                mapOf("conversation_id" to BamValue.Int64NumberValue(sessionId.requireNumericId("会话 ID"))),
            ),
        )
        response.ensureSuccess("读取任务运行环境失败")
        val data = response.objectField("data")
        val info = data?.objectField("device_info")
        val deviceId = info?.stringField("device_id").orEmpty().trim()
        // A blank device id means Cloud, even when the device is marked local.
        val environment = if (info.isLocalDevice() && deviceId.isNotEmpty()) {
            // Device details are used only when this entry's device id matches the one in
            // device_info. Otherwise name and OS stay null rather than describing another device.
            val bindingDevice = data?.objectField("device")
                ?.takeIf { it.stringField("device_id")?.trim() == deviceId }
            ConversationExecutionEnvironment(
                executionTarget = ConversationExecutionTarget.PersonalDevice,
                deviceId = deviceId,
                deviceName = bindingDevice?.stringField("device_name")?.trim()?.takeIf { it.isNotEmpty() },
                operatingSystem = bindingDevice?.stringField("os_name")
                    .normalizedExecutionDeviceSystemName()
                    .takeIf { it.isNotEmpty() },
            )
        } else {
            ConversationExecutionEnvironment(ConversationExecutionTarget.Cloud)
        }
        Result.success(environment)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    suspend fun listBridgeOnlineDevices(): Result<List<ConversationExecutionDevice>> = try {
        val response = execute(
            ListBridgeOnlineDevicesEndpoint,
            BamValue.ObjectValue(mapOf("use_bridge_online_status" to BamValue.BooleanValue(true))),
        )
        response.ensureSuccess("加载在线设备失败")
        Result.success(
            response.objectField("data")
                ?.arrayField("devices")
                .orEmpty()
                .mapNotNull { (it as? BamValue.ObjectValue)?.toDomainDevice() },
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    suspend fun checkDriveVolumeSyncRequired(
        volumeId: String,
        source: ConversationExecutionEnvironment,
        target: ConversationExecutionEnvironment,
    ): Result<Boolean> = try {
        val response = execute(
            DriveSyncPreflightEndpoint,
            driveSyncRequest(volumeId, source, target),
        )
        response.ensureSuccess("检查工作目录同步状态失败")
        // A missing data object or field reads as false, meaning no sync is needed.
        Result.success(response.objectField("data")?.booleanField("need_enable_sync") == true)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    suspend fun enableDriveVolumeSync(
        volumeId: String,
        source: ConversationExecutionEnvironment,
        target: ConversationExecutionEnvironment,
    ): Result<Boolean> = try {
        val response = execute(
            DriveSyncEnableEndpoint,
            driveSyncRequest(volumeId, source, target),
        )
        response.ensureSuccess("开启工作目录同步失败")
        // Only an explicit true counts as success. A missing field reads as false.
        Result.success(response.objectField("data")?.booleanField("all_succeeded") == true)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
