/*
 * Carries the reply to a project search: a numeric code, a message and a nested
 * ProjectSearchProjectData, each of which may be absent. toJson writes them under the keys code,
 * msg and data. fromJson reads the same keys back and hands the data object to
 * ProjectSearchProjectData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ProjectSearchProjectResponse(
    public val code: Double? = null,
    public val msg: String? = null,
    public val data: ProjectSearchProjectData? = null,
) : BamJsonSerializable {

    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
        "data" to bamValueOrNull(this.data),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectSearchProjectResponse? {
            // A null object yields a null response rather than one whose fields are all null.
            if (json == null) return null
            return ProjectSearchProjectResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { ProjectSearchProjectData.fromJson(it) },
            )
        }
    }
}
