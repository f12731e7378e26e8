/*
 * Pairs a ProjectProjectArtifactShare payload with a numeric code and a message. It converts to
 * and from a BamValue object through matching toJson and fromJson keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * All three properties are nullable with null defaults, so an instance can be built with any
 * subset supplied. toJson passes each one through bamValueOrNull.
 */
data class ProjectGetProjectArtifactShareResponse(
    val data: ProjectProjectArtifactShare? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(this.data),
        "code" to bamValueOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetProjectArtifactShareResponse? = json?.let { _j ->
            ProjectGetProjectArtifactShareResponse(
                data = readObject(_j.fields["data"]) { it -> ProjectProjectArtifactShare.fromJson(it) },
                code = readDouble(_j.fields["code"]),
                msg = readString(_j.fields["msg"])
            )
        }
    }
}
