/*
 * Describes one desktop device for listings and converts it to and from BAM object JSON. The two
 * timestamps are Kotlin strings but cross the wire through the Int64 helpers: bamInt64NumberOrNull
 * on write and readInt64 on read. The other text fields use the plain string helpers.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/** 桌面端信息 */
data class DesktopDesktopItem(
    /** 设备ID */
    val deviceId: String? = null,
    /** 设备名称 */
    val name: String? = null,
    /** 当前设备状态 */
    val status: DesktopDesktopStatus? = null,
    /** 操作系统信息 */
    val os: String? = null,
    /** 桌面端版本号 */
    val version: String? = null,
    /** 最后一次心跳时间 */
    val lastHeartbeatAt: String? = null,
    /** 创建时间 */
    val createdAt: String? = null,
) : BamJsonSerializable {
    /** Serialize this model to BAM object JSON. */
    override fun toJson(): BamValue.ObjectValue {
        // Keys here and in fromJson must match one for one, because renaming only one side loses
        // that field on a round trip.
        return bamObject(
            "device_id" to bamValueOrNull(deviceId),
            "name" to bamValueOrNull(name),
            "status" to bamValueOrNull(status),
            "os" to bamValueOrNull(os),
            "version" to bamValueOrNull(version),
            "last_heartbeat_at" to bamInt64NumberOrNull(lastHeartbeatAt),
            "created_at" to bamInt64NumberOrNull(createdAt),
        )
    }

    companion object {
        /** Deserialize a model from BAM object JSON. */
        fun fromJson(json: BamValue.ObjectValue?): DesktopDesktopItem? {
            // A null object gives a null item.
            if (json == null) return null
            // status decodes through DesktopDesktopStatus.fromJson, so an unknown code leaves
            // status null while the other fields still load.
            return DesktopDesktopItem(
                deviceId = readString(json.fields["device_id"]),
                name = readString(json.fields["name"]),
                status = DesktopDesktopStatus.fromJson(json.fields["status"]),
                os = readString(json.fields["os"]),
                version = readString(json.fields["version"]),
                lastHeartbeatAt = readInt64(json.fields["last_heartbeat_at"]),
                createdAt = readInt64(json.fields["created_at"]),
            )
        }
    }
}
