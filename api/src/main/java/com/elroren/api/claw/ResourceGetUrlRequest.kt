/*
 * Carries resource URIs to turn into URLs, plus optional share and claw ids; toJson writes
 * snake_case keys that fromJson reads back into the camelCase fields.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class ResourceGetUrlRequest(
    val uris: List<String>? = null,
    val shareId: String? = null,
    val clawId: String? = null
) : BamJsonSerializable {

    /**
     * shareId is a String in Kotlin but is written through the int64 helper and read back via
     * readInt64, unlike clawId, which stays a plain string both ways.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "uris" to bamValueOrNull(uris),
        "share_id" to bamInt64NumberOrNull(shareId),
        "claw_id" to bamValueOrNull(clawId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetUrlRequest? {
            if (json == null) return null
            return ResourceGetUrlRequest(
                uris = readList(json.fields["uris"]) { readString(it) },
                shareId = readInt64(json.fields["share_id"]),
                clawId = readString(json.fields["claw_id"])
            )
        }
    }
}
