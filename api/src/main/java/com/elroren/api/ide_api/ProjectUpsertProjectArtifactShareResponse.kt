/*
 * Wraps the reply to an artifact-share upsert: an optional ProjectProjectArtifactShare record, a
 * numeric code and a message, mapped to and from a BamValue object under data, code and msg.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectUpsertProjectArtifactShareResponse(
    val data: ProjectProjectArtifactShare? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectUpsertProjectArtifactShareResponse? {
            // A null object gives null.
            if (json == null) return null
            return ProjectUpsertProjectArtifactShareResponse(
                data = readObject(json.fields["data"], ProjectProjectArtifactShare::fromJson),
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
