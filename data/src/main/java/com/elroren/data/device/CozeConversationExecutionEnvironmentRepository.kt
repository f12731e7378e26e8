/*
 * Reads and changes where a conversation's tasks run, lists online computers, and reads or sets a
 * desktop device's full-access switch through ClawApi, returning each outcome as a Result. When
 * the optional auxiliary API is injected, getEnvironment, listBridgeOnlineDevices and both
 * drive-volume sync calls go to it. Without it, environment reads use the conversation-device
 * endpoint, bridge listing falls back to listOnlineDevices, the sync check reports false and
 * enabling sync fails. The remaining calls go to ClawApi: they validate ids, unwrap the transport
 * Result, and check the business code with ensureSuccess before mapping. Cancellations caught by
 * runCatching are thrown again rather than returned.
 */
package com.elroren.data.device

import com.elroren.api.claw.ExecutionDeviceOnlineDeviceItem
import com.elroren.domain.device.ConversationExecutionDevice
import java.util.concurrent.CancellationException
import com.elroren.api.claw.ClawApi
import com.elroren.api.claw.DesktopFullAccessStatus
import com.elroren.api.claw.DesktopGetFullAccessRequest
import com.elroren.api.claw.DesktopUpdateFullAccessRequest
import com.elroren.api.claw.ExecutionDeviceConversationDeviceInfo
import com.elroren.api.claw.ExecutionDeviceConversationDeviceType
import com.elroren.api.claw.ExecutionDeviceGetConversationDeviceRequest
import com.elroren.api.claw.ExecutionDeviceListOnlineDevicesRequest
import com.elroren.api.claw.ExecutionDeviceUpdateConversationDeviceRequest
import com.elroren.domain.device.ConversationExecutionEnvironment
import com.elroren.domain.device.ConversationExecutionEnvironmentRepository
import com.elroren.domain.device.ConversationExecutionTarget

/**
 * Matches a string made only of dot-separated digit groups, such as "14" or "10.15.7".
 */
private val NumericVersionRegex: Regex = Regex("""\d+(?:\.\d+)*""")

/**
 * Matches whitespace followed by a version number at the end of the string, such as " 14.2" in
 * "macOS 14.2".
 */
private val TrailingVersionRegex: Regex = Regex("""\s+\d+(?:\.\d+)*$""")

/**
 * Returns null when the device id is missing or blank after trimming, so listOnlineDevices drops
 * the item through mapNotNull.
 */
private fun ExecutionDeviceOnlineDeviceItem.toDomain(): ConversationExecutionDevice? {
    val id = deviceId?.trim().takeUnless { it.isNullOrEmpty() } ?: return null
    return ConversationExecutionDevice(
        id,
        deviceName?.trim().takeUnless { it.isNullOrEmpty() } ?: "本地电脑",
        normalizedExecutionDeviceSystemName(osName),
    )
}

/**
 * Trims the value, then blanks out placeholders and bare version numbers before stripping any
 * trailing version. For example, "  Windows 11 " becomes "Windows", "14.2" becomes "", "-" becomes
 * "", and null becomes "".
 */
internal fun normalizedExecutionDeviceSystemName(osName: String?): String {
    val value = osName?.trim().orEmpty()
    if (value.isEmpty() || value == "-" || value.matches(NumericVersionRegex)) return ""
    return value.replace(TrailingVersionRegex, "")
}

/**
 * Returns the trimmed id, or throws IllegalArgumentException for an empty or blank one; callers
 * run it inside runCatching, so the throw becomes a failed Result.
 */
private fun String.requireSessionId(): String =
    trim().takeIf { it.isNotEmpty() } ?: throw IllegalArgumentException("会话 ID 为空")

private fun String.requireDeviceId(): String =
    trim().takeIf { it.isNotEmpty() } ?: throw IllegalArgumentException("本地电脑 ID 为空")

/**
 * A missing code counts as 0, which is success. A Double code is truncated by toInt, so 0.0 passes
 * and 1001.0 fails. check throws IllegalStateException carrying the server message, or the
 * fallback text when the message is null.
 */
private fun ensureSuccess(code: Double?, message: String?, fallbackMessage: String) {
    val responseCode = code?.toInt() ?: 0
    check(responseCode == 0) {
        message ?: fallbackMessage
    }
}

private fun <T> resultPreservingCancellation(block: () -> T): Result<T> =
    try {
        Result.success(block())
    } catch (cause: CancellationException) {
        throw cause
    } catch (throwable: Throwable) {
        Result.failure(throwable)
    }

/**
 * 任务运行环境用 session 维度隔离：把当前会话的执行位置绑定到用户选中的本地电脑。
 *
 * 注入了可选的 [auxiliaryApi] 时，部分操作交给它处理；未注入时降级为直接调用 [api] 或返回默认结果。
 */
class CozeConversationExecutionEnvironmentRepository(
    private val api: ClawApi,
    private val auxiliaryApi: CozeExecutionEnvironmentAuxiliaryApi? = null
) : ConversationExecutionEnvironmentRepository {
    /**
     * The auxiliary result is returned as it is, so the session id is neither trimmed nor checked
     * on that path.
     */
    override suspend fun getEnvironment(sessionId: String): Result<ConversationExecutionEnvironment> {
        // 注入了辅助契约时直接由它读取，不再走旧接口。
        if (auxiliaryApi != null) return auxiliaryApi.getEnvironment(sessionId)

        // Id validation runs inside runCatching, so a blank session id yields a failed Result
        // rather than a thrown exception.
        return runCatching {
            val response = api.getConversationDevice(
                ExecutionDeviceGetConversationDeviceRequest(conversationId = sessionId.requireSessionId())
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "读取任务运行环境失败")
            val deviceInfo = response.data?.deviceInfo
            // Only a LOCALCOMPUTER entry with a non-blank device id maps to PersonalDevice. A null
            // data block, another device type or a blank id all map to Cloud. The id passed on is
            // not trimmed.
            if (
                deviceInfo?.deviceType == ExecutionDeviceConversationDeviceType.LOCALCOMPUTER &&
                !deviceInfo.deviceId.isNullOrBlank()
            ) {
                ConversationExecutionEnvironment(
                    target = ConversationExecutionTarget.PersonalDevice,
                    deviceId = deviceInfo.deviceId
                )
            } else {
                ConversationExecutionEnvironment(
                    target = ConversationExecutionTarget.Cloud
                )
            }
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Without the auxiliary API, this lists every online device through ClawApi, using
     * listOnlineDevices' default current-device id.
     */
    override suspend fun listBridgeOnlineDevices(): Result<List<ConversationExecutionDevice>> {
        val aux = auxiliaryApi ?: return listOnlineDevices()
        return aux.listBridgeOnlineDevices()
    }

    /**
     * A blank or whitespace-only current device id is sent as null. Devices whose id is blank are
     * dropped from the list.
     */
    override suspend fun listOnlineDevices(currentDeviceId: String?): Result<List<ConversationExecutionDevice>> {
        return runCatching {
            val response = api.listOnlineDevices(
                ExecutionDeviceListOnlineDevicesRequest(currentDeviceId = currentDeviceId?.trim()?.ifEmpty { null })
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "加载在线电脑失败")
            response.data?.devices.orEmpty().mapNotNull { it.toDomain() }
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun updateEnvironment(
        sessionId: String,
        environment: ConversationExecutionEnvironment
    ): Result<Unit> {
        // Both ids are trimmed before sending. A PersonalDevice target must carry a non-empty
        // device id, but a Cloud target may send an empty one.
        return runCatching {
            val normalizedSessionId = sessionId.requireSessionId()
            val normalizedDeviceId = environment.deviceId?.trim().orEmpty()
            // Fails before any request is made when a personal-device target has no usable id.
            if (
                environment.target == ConversationExecutionTarget.PersonalDevice &&
                normalizedDeviceId.isEmpty()
            ) {
                throw IllegalArgumentException("本地电脑 ID 为空")
            }
            // The transport failure is unwrapped first by getOrThrow. A non-zero business code in
            // the response then fails through ensureSuccess.
            api.updateConversationDevice(
                ExecutionDeviceUpdateConversationDeviceRequest(
                    conversationId = normalizedSessionId,
                    deviceInfo = ExecutionDeviceConversationDeviceInfo(
                        deviceType = when (environment.target) {
                            ConversationExecutionTarget.Cloud -> ExecutionDeviceConversationDeviceType.CLOUD
                            ConversationExecutionTarget.PersonalDevice -> ExecutionDeviceConversationDeviceType.LOCALCOMPUTER
                        },
                        deviceId = normalizedDeviceId
                    )
                )
            ).getOrThrow().also { response ->
                ensureSuccess(response.code, response.msg, "切换任务运行环境失败")
            }
            // Ends the block with Unit so the Result carries Unit and not the response type.
            Unit
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Gives true only when the response status is Enabled. A missing data block or any other
     * status gives false.
     */
    override suspend fun getDeviceFullAccess(deviceId: String): Result<Boolean> {
        return runCatching {
            val response = api.getFullAccess(
                DesktopGetFullAccessRequest(deviceId = deviceId.requireDeviceId())
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "读取本机操作权限失败")
            response.data?.status == DesktopFullAccessStatus.Enabled
        }.onFailure { if (it is CancellationException) throw it }
    }

    /**
     * Maps the flag onto the Enabled or Disabled wire status. A blank device id fails before the
     * request.
     */
    override suspend fun updateDeviceFullAccess(deviceId: String, enabled: Boolean): Result<Unit> {
        return runCatching {
            val response = api.updateFullAccess(
                DesktopUpdateFullAccessRequest(
                    deviceId = deviceId.requireDeviceId(),
                    status = if (enabled) DesktopFullAccessStatus.Enabled else DesktopFullAccessStatus.Disabled
                )
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "更新本机操作权限失败")
            Unit
        }.onFailure { if (it is CancellationException) throw it }
    }

    override suspend fun checkDriveVolumeSyncRequired(
        volumeId: String,
        source: ConversationExecutionEnvironment,
        target: ConversationExecutionEnvironment
    ): Result<Boolean> {
        // Without the auxiliary API, the check reports that no sync is needed instead of failing,
        // so the caller can go ahead with the switch.
        val aux = auxiliaryApi ?: return Result.success(false) // 无契约 → 不阻塞（降级）
        return aux.checkDriveVolumeSyncRequired(volumeId, source, target)
    }

    override suspend fun enableDriveVolumeSync(
        volumeId: String,
        source: ConversationExecutionEnvironment,
        target: ConversationExecutionEnvironment
    ): Result<Boolean> {
        // Unlike the check above, enabling sync without the auxiliary API is a failure with
        // UnsupportedOperationException.
        val aux = auxiliaryApi
            ?: return Result.failure(UnsupportedOperationException("工作目录同步暂不可用"))
        return aux.enableDriveVolumeSync(volumeId, source, target)
    }
}
