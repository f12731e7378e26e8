/*
 * Carries the URL, offset and limit of a web fetch and converts them to and from a BamValue
 * object. Offset and limit are Kotlin strings but travel as 64-bit numbers: toJson writes them
 * with bamInt64NumberOrNull, and fromJson reads them with readInt64.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ServerWebFetch(
    val url: String? = null,
    val offset: String? = null,
    val limit: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "url" to bamValueOrNull(url),
        "offset" to bamInt64NumberOrNull(offset),
        "limit" to bamInt64NumberOrNull(limit),
    )

    companion object {
        // A null object gives null. The url comes from readString, while offset and limit come
        // from readInt64.
        fun fromJson(json: BamValue.ObjectValue?): ServerWebFetch? {
            if (json == null) return null
            return ServerWebFetch(
                url = readString(json.fields["url"]),
                offset = readInt64(json.fields["offset"]),
                limit = readInt64(json.fields["limit"]),
            )
        }
    }
}
