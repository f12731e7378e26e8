/*
 * Holds three optional strings (project id, isolate id and host) and converts them to and from a
 * BAM object. toJson writes each field under a snake_case key, and fromJson reads the same key
 * back into the same property.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeCodingCozeCodingOpenRequest(
    val projectId: String? = null,
    val isolateId: String? = null,
    val host: String? = null,
) : BamJsonSerializable {
    /**
     * Keys here are snake_case, unlike the capitalized keys of the response types; renaming one
     * key here means renaming it in fromJson as well.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_id" to bamValueOrNull(this.projectId),
            "isolate_id" to bamValueOrNull(this.isolateId),
            "host" to bamValueOrNull(this.host),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingOpenRequest? {
            // A null object yields null rather than an instance with every field null.
            if (json == null) return null
            return CozeCodingCozeCodingOpenRequest(
                projectId = readString(json.fields["project_id"]),
                isolateId = readString(json.fields["isolate_id"]),
                host = readString(json.fields["host"]),
            )
        }
    }
}
