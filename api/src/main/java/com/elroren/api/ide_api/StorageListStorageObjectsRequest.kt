/*
 * Describes a paged request for the objects in one bucket. It has an optional prefix, search key,
 * page size and page token, plus a nested BaseBase block. It converts to and from Bam JSON
 * objects, and toJson and fromJson use matching snake_case keys, so any field added to the
 * constructor needs an entry in both.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class StorageListStorageObjectsRequest(
    val bucketId: String? = null,
    val prefix: String? = null,
    val pageSize: Double? = null,
    val pageToken: String? = null,
    val searchKey: String? = null,
    val base: BaseBase? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bucket_id" to bamValueOrNull(bucketId),
        "prefix" to bamValueOrNull(prefix),
        "page_size" to bamValueOrNull(pageSize),
        "page_token" to bamValueOrNull(pageToken),
        "search_key" to bamValueOrNull(searchKey),
        "base" to bamValueOrNull(base)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): StorageListStorageObjectsRequest? {
            if (json == null) return null
            return StorageListStorageObjectsRequest(
                bucketId = readString(json.fields["bucket_id"]),
                prefix = readString(json.fields["prefix"]),
                pageSize = readDouble(json.fields["page_size"]),
                pageToken = readString(json.fields["page_token"]),
                searchKey = readString(json.fields["search_key"]),
                base = readObject(json.fields["base"]) { BaseBase.fromJson(it) }
            )
        }
    }
}
