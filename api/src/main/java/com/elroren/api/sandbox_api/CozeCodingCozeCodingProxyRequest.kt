/*
 * Maps a proxy request's two nullable strings to and from a BamValue object keyed project_id and
 * suffix, so the keys written in toJson and read in fromJson must stay identical.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeCodingCozeCodingProxyRequest(
    val projectId: String? = null,
    val suffix: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamValueOrNull(),
        "suffix" to suffix.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingProxyRequest? {
            // A null object yields null, not an empty request.
            if (json == null) return null
            return CozeCodingCozeCodingProxyRequest(
                projectId = readString(json.fields["project_id"]),
                suffix = readString(json.fields["suffix"]),
            )
        }
    }
}
