/*
 * Describes a request for the URLs of files in one bucket: the bucket id, the list of file URIs
 * and an expiry time kept as a string. toJson and fromJson share the snake_case keys bucket_id,
 * uri_list and expired_time.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class StorageGetFileURLRequest(
    val bucketId: String? = null,
    val uriList: List<String>? = null,
    val expiredTime: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "bucket_id" to bamValueOrNull(bucketId),
        "uri_list" to bamValueOrNull(uriList),
        "expired_time" to bamValueOrNull(expiredTime),
    )
    companion object {
        fun fromJson(json: ObjectValue?): StorageGetFileURLRequest? {
            if (json == null) return null
            // The URI list is read by applying readString to each element, the same reader used
            // for the single string fields.
            return StorageGetFileURLRequest(
                bucketId = readString(json.fields["bucket_id"]),
                uriList = readList(json.fields["uri_list"], ::readString),
                expiredTime = readString(json.fields["expired_time"]),
            )
        }
    }
}
