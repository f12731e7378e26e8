/*
 * Carries a project id and a suffix, both optional strings. toJson writes them under the
 * snake_case keys project_id and suffix, and fromJson reads those same keys back.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SpaceCozeClawWebSocketProxyRequest(
    val projectId: String? = null,
    val suffix: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_id" to bamValueOrNull(projectId),
            "suffix" to bamValueOrNull(suffix),
        )
    }

    companion object {
        /**
         * Returns null only when json is null. Otherwise it always builds a request, taking each
         * field from readString on the value under its key.
         */
        fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawWebSocketProxyRequest? {
            return json?.let {
                SpaceCozeClawWebSocketProxyRequest(
                    projectId = readString(it.fields["project_id"]),
                    suffix = readString(it.fields["suffix"]),
                )
            }
        }
    }
}
