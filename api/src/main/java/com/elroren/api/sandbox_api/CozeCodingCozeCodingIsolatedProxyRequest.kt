/*
 * Holds the three optional parameters of an isolated proxy request and maps them to and from a
 * BamValue object under the keys project_id, isolate_id and suffix.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeCodingCozeCodingIsolatedProxyRequest(
    val projectId: String? = null,
    val isolateId: String? = null,
    val suffix: String? = null,
) : BamJsonSerializable {
    /**
     * These key strings must match the ones fromJson reads below.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "isolate_id" to bamValueOrNull(isolateId),
        "suffix" to bamValueOrNull(suffix),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingIsolatedProxyRequest? {
            // Null input returns null, so callers must handle a missing request.
            json ?: return null
            return CozeCodingCozeCodingIsolatedProxyRequest(
                projectId = readString(json.fields["project_id"]),
                isolateId = readString(json.fields["isolate_id"]),
                suffix = readString(json.fields["suffix"]),
            )
        }
    }
}
