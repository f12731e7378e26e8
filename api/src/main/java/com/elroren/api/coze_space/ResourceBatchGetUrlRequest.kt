/*
 * Describes a batch request for resource URLs: a list of URIs, an expiry in seconds and a
 * short-URL flag. All three are converted to and from BamValue under matching snake_case keys.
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

data class ResourceBatchGetUrlRequest(
    val uriList: List<String>? = null,
    val expireSeconds: String? = null,
    val isShortUrl: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "uri_list" to bamValueOrNull(uriList),
        "expire_seconds" to bamInt64NumberOrNull(expireSeconds),
        "is_short_url" to bamValueOrNull(isShortUrl),
    )

    companion object {
        fun fromJson(value: BamValue.ObjectValue?): ResourceBatchGetUrlRequest? {
            val json = value ?: return null
            return ResourceBatchGetUrlRequest(
                uriList = readList(json.fields["uri_list"]) { readString(it) },
                expireSeconds = readInt64(json.fields["expire_seconds"]),
                isShortUrl = readBoolean(json.fields["is_short_url"]),
            )
        }
    }
}
