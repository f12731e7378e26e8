/*
 * Pairs an image URL with a status string and converts both to and from a BamValue object under
 * the keys "url" and "status".
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ServerGenerateImageURL(
    val url: String? = null,
    val status: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url" to bamValueOrNull(url),
        "status" to bamValueOrNull(status),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ServerGenerateImageURL? {
            // Only a null object yields null here. A non-null object yields an instance whose two
            // fields come from readString.
            if (json == null) return null
            return ServerGenerateImageURL(
                url = readString(json.fields["url"]),
                status = readString(json.fields["status"]),
            )
        }
    }
}
