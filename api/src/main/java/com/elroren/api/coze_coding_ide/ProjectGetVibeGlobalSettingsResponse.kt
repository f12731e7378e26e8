/*
 * Response envelope for the global settings call: data holds a ProjectVibeGlobalSettings,
 * alongside a numeric code and a message, and toJson and fromJson use the same three keys.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectGetVibeGlobalSettingsResponse(
    val data: ProjectVibeGlobalSettings? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetVibeGlobalSettingsResponse? {
            if (json == null) return null
            // The data field is decoded by ProjectVibeGlobalSettings.fromJson inside readObject,
            // while code and msg are read separately from it.
            return ProjectGetVibeGlobalSettingsResponse(
                    readObject(json.fields["data"]) { ProjectVibeGlobalSettings.fromJson(it) },
                    readDouble(json.fields["code"]),
                    readString(json.fields["msg"])
            )
        }
    }
}
