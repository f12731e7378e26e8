/*
 * Holds the reply to a project creation call: a numeric code, a message and an optional
 * ProjectCreateProjectData payload. It maps these to and from a BamValue object under the keys
 * code, msg and data.
 */
package com.elroren.api.claw_workspace

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectCreateProjectResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ProjectCreateProjectData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        // Gives null for a null json. code is read as a Double, and data goes through readObject,
        // whose lambda passes the nested object to ProjectCreateProjectData.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): ProjectCreateProjectResponse? =
            if (json == null) null else ProjectCreateProjectResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { value: BamValue.ObjectValue ->
                    ProjectCreateProjectData.fromJson(value)
                },
            )
    }
}
