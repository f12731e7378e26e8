/*
 * Models the reply to a single-project lookup as a nested ProjectGetVibeProjectData, a numeric
 * code and a message, mapped to and from a BamValue object under the keys data, code and msg.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectGetVibeProjectResponse(
    val data: ProjectGetVibeProjectData? = null,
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
         * A null input gives null; code is typed Double, so a whole-number code is held as, for
         * example, 0.0 rather than 0.
         */
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetVibeProjectResponse? {
            if (json == null) return null
            return ProjectGetVibeProjectResponse(
                data = readObject(json.fields["data"]) { ProjectGetVibeProjectData.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
