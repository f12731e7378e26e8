/*
 * Carries the req_id and url of a direct-edit progress request and converts them to and from a
 * BamValue object, using the same two snake_case keys in both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoVolcProxyGetDirectEditProgressRequest(
    val reqId: String? = null,
    val url: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyGetDirectEditProgressRequest? {
            // Null input returns null, not an empty request.
            if (json == null) return null
            return VideoVolcProxyGetDirectEditProgressRequest(
                reqId = readString(json.fields["req_id"]),
                url = readString(json.fields["url"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "req_id" to reqId.bamValueOrNull(),
        "url" to url.bamValueOrNull(),
    )
}
