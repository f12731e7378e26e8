/*
 * Settings response inside the code/msg envelope. It carries the same ProjectVibeGlobalSettings
 * payload as the RPC reply, plus a status code and a message, each written and read under "data",
 * "code" and "msg".
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectGetVibeGlobalSettingsResponse(
    val data: ProjectVibeGlobalSettings? = null,
    /**
     * 状态码，0 为成功，非0 为失败。
     */
    val code: kotlin.Double? = null,
    /**
     * 状态信息，请求成功为 'Success'，请求失败为具体的错误信息。
     */
    val msg: kotlin.String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetVibeGlobalSettingsResponse? {
            // A null input returns null instead of a response with empty fields.
            if (json == null) return null
            return ProjectGetVibeGlobalSettingsResponse(
                data = readObject(json.fields["data"]) { ProjectVibeGlobalSettings.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
