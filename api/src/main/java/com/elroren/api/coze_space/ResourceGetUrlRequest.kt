/*
 * Describes a request for resource URLs, given as either one uri or a uri_list, with expiry and
 * short-URL options. toJson writes each property under a snake_case key and fromJson reads the
 * same keys, so a request survives a round trip.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

/** Request to get a resource URL. */
public data class ResourceGetUrlRequest(
    /** Resource identifier. */
    public val uri: String? = null,

    /** URL expiration time in seconds. */
    public val expireSeconds: String? = null,

    /** Whether a short URL is requested. */
    public val isShortUrl: Boolean? = null,

    /** List of resource URIs. */
    public val uriList: List<String>? = null,
) : BamJsonSerializable {
    /**
     * expireSeconds is kept as a String, yet it is written with bamInt64NumberOrNull and read back
     * with readInt64, so both directions use the int64 helpers rather than the plain string ones.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "uri" to bamValueOrNull(uri),
        "expire_seconds" to bamInt64NumberOrNull(expireSeconds),
        "is_short_url" to bamValueOrNull(isShortUrl),
        "uri_list" to bamValueOrNull(uriList),
    )
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ResourceGetUrlRequest? {
            if (json == null) return null
            return ResourceGetUrlRequest(
                uri = readString(json.fields["uri"]),
                expireSeconds = readInt64(json.fields["expire_seconds"]),
                isShortUrl = readBoolean(json.fields["is_short_url"]),
                uriList = readList(json.fields["uri_list"]) { readString(it) },
            )
        }
    }
}
