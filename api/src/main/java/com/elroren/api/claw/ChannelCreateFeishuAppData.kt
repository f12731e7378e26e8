/*
 * Result data for creating the app: an app id, an app secret and a version id. Each is a nullable
 * string that is read from and written to a snake_case key in a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ChannelCreateFeishuAppData(
    /** 飞书机器人应用的 App ID */
    val appId: String? = null,
    /** 飞书机器人应用密钥 */
    val appSecret: String? = null,
    /** 应用发布版本 ID。*/
    val versionId: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ChannelCreateFeishuAppData? {
            if (json == null) return null
            return ChannelCreateFeishuAppData(
                appId = readString(json.fields["app_id"]),
                appSecret = readString(json.fields["app_secret"]),
                versionId = readString(json.fields["version_id"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "app_id" to bamValueOrNull(appId),
            "app_secret" to bamValueOrNull(appSecret),
            "version_id" to bamValueOrNull(versionId)
        )
    }
}
