/*
 * Converts a request for file URLs to and from a JSON object with the keys bucket_id, uri_list and
 * expired_time. Both directions share these keys. uri_list is a list of strings, read element by
 * element.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class StorageGetFileURLRequest(
    val bucketId: String? = null,
    val uriList: List<String>? = null,
    val expiredTime: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bucket_id" to bamValueOrNull(bucketId),
        "uri_list" to bamValueOrNull(uriList),
        "expired_time" to bamValueOrNull(expiredTime)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): StorageGetFileURLRequest? {
            // A null object yields a null request, not one with every field unset.
            if (json == null) return null
            return StorageGetFileURLRequest(
                bucketId = json.fields["bucket_id"].readString(),
                uriList = json.fields["uri_list"].readList { it.readString() },
                expiredTime = json.fields["expired_time"].readString()
            )
        }
    }
}
