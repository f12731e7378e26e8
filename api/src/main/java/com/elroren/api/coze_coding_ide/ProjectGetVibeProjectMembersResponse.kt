/*
 * Models the reply to a project-members lookup as a nested data object, a numeric code and a text
 * message, and maps it to and from a BamValue object under the keys data, code and msg.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectGetVibeProjectMembersResponse(
    val data: ProjectGetVibeProjectMembersData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),)
        }

    companion object {
        /**
         * A null input yields null; data is rebuilt by readObject passing the nested value to
         * ProjectGetVibeProjectMembersData.fromJson.
         */
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetVibeProjectMembersResponse? {
            if (json == null) return null
            return ProjectGetVibeProjectMembersResponse(
                data = readObject(json.fields["data"]) { ProjectGetVibeProjectMembersData.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
