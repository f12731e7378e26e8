/*
 * Reads a conversation's execution environment, lists online personal devices, and checks or
 * enables working-directory drive sync between two environments, all through the injected execute
 * function. Each public method builds a BamValue object request for one of four private endpoint
 * descriptions and awaits execute. It then passes the response through ensureSuccess and maps
 * fields of its data object into domain values. The shared field readers return null when a field
 * is absent or of another kind, so odd payloads mostly fall back to defaults instead of throwing.
 * Input checks throw IllegalArgumentException inside each try, so a bad argument also comes back
 * as a failed Result.
 */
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
    /**
     * The session id is trimmed, must be non-empty and all digits, and is sent as an Int64 value.
     * For example " 42 " is sent as "42", while "a1" fails before any request is made.
     */
    suspend fun getEnvironment(sessionId: String): Result<ConversationExecutionEnvironment> = try {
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
        // The result is a personal device only when device_type marks it local and device_id is
        // non-empty after trimming. Anything else, including a missing data or device_info object,
        // yields the Cloud target with no device fields.
        val environment = if (info.isLocalDevice() && deviceId.isNotEmpty()) {
            // Name and system come from the sibling device object only when its trimmed device_id
            // equals the one in device_info; otherwise both stay null, and an empty normalized
            // system name also becomes null.
            val bindingDevice = data?.objectField("device")
                ?.takeIf { it.stringField("device_id")?.trim() == deviceId }
            ConversationExecutionEnvironment(
                target = ConversationExecutionTarget.PersonalDevice,
                deviceId = deviceId,
                deviceName = bindingDevice?.stringField("device_name")?.trim()?.takeIf { it.isNotEmpty() },
                deviceSystem = normalizedExecutionDeviceSystemName(bindingDevice?.stringField("os_name"))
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

    /**
     * Entries that are not objects or lack a non-blank device_id are dropped, and a missing data
     * object or devices array gives an empty list.
     */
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
        // Only a boolean true counts; a missing or non-boolean need_enable_sync reads as false.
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
        // Anything but a boolean true in all_succeeded is reported as a successful false, not as a
        // failure.
        Result.success(response.objectField("data")?.booleanField("all_succeeded") == true)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}

/**
 * The query and body key sets name the same keys that the matching request object carries.
 */
private val GetConversationDeviceEndpoint = BamEndpoint(
    name = "getConversationDeviceWithDetail",
    path = "/api/coze_claw/conversation/get_device",
    method = "POST",
    bodyKeys = emptySet(),
    queryKeys = setOf("conversation_id"),
)

private val ListBridgeOnlineDevicesEndpoint = BamEndpoint(
    name = "listBridgeOnlineDevices",
    path = "/api/coze_claw/device/online",
    method = "GET",
    bodyKeys = setOf("use_bridge_online_status"),
    queryKeys = emptySet(),
)

private val DriveSyncPreflightEndpoint = BamEndpoint(
    name = "checkDriveVolumeSyncRequired",
    path = "/api/coze_claw/device/drive_sync/preflight",
    method = "POST",
    bodyKeys = emptySet(),
    queryKeys = setOf("volume_id", "source_device", "target_device"),
)

private val DriveSyncEnableEndpoint = BamEndpoint(
    name = "enableDriveVolumeSync",
    path = "/api/coze_claw/device/drive_sync/enable",
    method = "POST",
    bodyKeys = emptySet(),
    queryKeys = setOf("volume_id", "source_device", "target_device"),
)

private fun driveSyncRequest(
    volumeId: String,
    source: ConversationExecutionEnvironment,
    target: ConversationExecutionEnvironment,
) = BamValue.ObjectValue(
    mapOf(
        "volume_id" to BamValue.StringValue(volumeId.requireValue("云盘 ID")),
        "source_device" to source.toDriveSyncDevice(),
        "target_device" to target.toDriveSyncDevice(),
    )
)

/**
 * device_type is 1.0 for a personal device and 2.0 for any other target. Only a personal device
 * adds coze_device_id, and a null or blank deviceId there throws.
 */
private fun ConversationExecutionEnvironment.toDriveSyncDevice(): BamValue.ObjectValue =
    BamValue.ObjectValue(
        buildMap {
            val isLocal = target == ConversationExecutionTarget.PersonalDevice
            put("device_type", BamValue.NumberValue(if (isLocal) 1.0 else 2.0))
            if (isLocal) {
                put("coze_device_id", BamValue.StringValue(deviceId.requireValue("本地电脑 ID")))
            }
        }
    )

private fun BamValue.ObjectValue.toDomainDevice(): ConversationExecutionDevice? {
    // A device without a non-blank id is skipped, and a blank or missing name is replaced by a
    // fixed placeholder label.
    val id = stringField("device_id")?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    return ConversationExecutionDevice(
        id = id,
        name = stringField("device_name")?.trim()?.takeIf { it.isNotEmpty() } ?: "未命名设备",
        system = normalizedExecutionDeviceSystemName(stringField("os_name")),
    )
}

/**
 * device_type is accepted in three encodings: a number whose integer part is 1 (so 1.9 also
 * counts), Int64 text "1", or the string "local_computer" or "1". A null receiver or any other
 * kind gives false.
 */
private fun BamValue.ObjectValue?.isLocalDevice(): Boolean =
    when (val value = this?.fields?.get("device_type")) {
        is BamValue.NumberValue -> value.value.toInt() == 1
        is BamValue.Int64NumberValue -> value.value == "1"
        is BamValue.StringValue -> value.value == "local_computer" || value.value == "1"
        else -> false
    }

private fun BamValue.ObjectValue.ensureSuccess(fallback: String) {
    // code is read as a truncated double or as Int64 text. A missing code, or Int64 text that does
    // not fit an Int, counts as 0 and therefore as success.
    val code = (fields["code"] as? BamValue.NumberValue)?.value?.toInt()
        ?: (fields["code"] as? BamValue.Int64NumberValue)?.value?.toIntOrNull()
        ?: 0
    if (code != 0) {
        val msg = stringField("msg")?.takeIf { it.isNotBlank() } ?: fallback
        // Throws IllegalStateException with the server's msg, or with the fallback when msg is
        // missing or blank.
        error(msg)
    }
}

private fun BamValue.ObjectValue.objectField(name: String): BamValue.ObjectValue? =
    fields[name] as? BamValue.ObjectValue

private fun BamValue.ObjectValue.arrayField(name: String): List<BamValue>? =
    (fields[name] as? BamValue.ArrayValue)?.values

/**
 * Int64 numbers come back as their decimal text, so ids sent as 64-bit numbers still read as
 * strings.
 */
private fun BamValue.ObjectValue.stringField(name: String): String? =
    when (val value = fields[name]) {
        is BamValue.StringValue -> value.value
        is BamValue.Int64NumberValue -> value.value
        else -> null
    }

private fun BamValue.ObjectValue.booleanField(name: String): Boolean? =
    (fields[name] as? BamValue.BooleanValue)?.value

/**
 * Returns the trimmed value, so callers send the id without surrounding whitespace.
 */
private fun String?.requireValue(label: String): String =
    this?.trim()?.takeIf { it.isNotEmpty() } ?: throw IllegalArgumentException("$label 为空")

private fun String.requireNumericId(label: String): String =
    requireValue(label).also {
        // isDigit accepts any Unicode decimal digit, not only ASCII 0 to 9.
        require(it.all { char -> char.isDigit() }) { "$label 格式错误" }
    }

private inline fun <T> request(block: () -> T): Result<T> =
    try {
        Result.success(block())
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        Result.failure(cause)
    }

private const val LocalComputerType = 1.0

private const val CloudType = 2.0
