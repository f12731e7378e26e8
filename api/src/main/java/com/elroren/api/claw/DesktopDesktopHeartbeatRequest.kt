/*
 * Carries a desktop heartbeat between the Kotlin model and BAM object JSON. toJson writes each
 * property under its snake_case key, and fromJson reads the same keys back, so the two key lists
 * must stay in step.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 桌面端心跳请求
 *
 * 说明：
 * - `device_id`：设备ID
 * - `version`：桌面端版本号
 * - `status`：己端当前状态
 * - `os`：操作系统信息
 * - `desktop_name`：己端名称
 */
data class DesktopDesktopHeartbeatRequest(
    /** 设备ID */
    val deviceId: String? = null,
    /** 桌面端版本号 */
    val version: String? = null,
    /** 桌面端在线状态 */
    val status: DesktopDesktopStatus? = null,
    /** 操作系统信息 */
    val os: String? = null,
    /** 名称 */
    val desktopName: String? = null,
) : BamJsonSerializable {
    /** Serialize this model to BAM object JSON. */
    override fun toJson(): BamValue.ObjectValue {
        // status is written through bamValueOrNull like the string fields, but fromJson decodes it
        // through DesktopDesktopStatus.fromJson.
        return bamObject(
            "device_id" to bamValueOrNull(deviceId),
            "version" to bamValueOrNull(version),
            "status" to bamValueOrNull(status),
            "os" to bamValueOrNull(os),
            "desktop_name" to bamValueOrNull(desktopName),
        )
    }

    companion object {
        /** Deserialize a model from BAM object JSON. */
        fun fromJson(json: BamValue.ObjectValue?): DesktopDesktopHeartbeatRequest? {
            // A null object gives a null model rather than one with every field null.
            if (json == null) return null
            // A status whose wire value matches no DesktopDesktopStatus entry becomes null while
            // the other fields still load.
            return DesktopDesktopHeartbeatRequest(
                deviceId = readString(json.fields["device_id"]),
                version = readString(json.fields["version"]),
                status = DesktopDesktopStatus.fromJson(json.fields["status"]),
                os = readString(json.fields["os"]),
                desktopName = readString(json.fields["desktop_name"]),
            )
        }
    }
}
