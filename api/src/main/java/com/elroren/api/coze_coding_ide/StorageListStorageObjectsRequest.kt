/*
 * Carries the parameters of an object-listing request and converts them to and from a BamValue
 * object. Each property is bound to one snake_case key, such as bucket_id, page_size, page_token
 * or search_key.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class StorageListStorageObjectsRequest(
    val bucketId: String? = null,
    val prefix: String? = null,
    val pageSize: Double? = null,
    val pageToken: String? = null,
    val searchKey: String? = null
) : BamJsonSerializable {

    companion object {
        /**
         * A null object yields null. Otherwise all five keys are read, and since pageSize is a
         * Double, a page size of 20 is held as 20.0.
         */
        fun fromJson(json: BamValue.ObjectValue?): StorageListStorageObjectsRequest? {
            if (json == null) return null
            return StorageListStorageObjectsRequest(
                bucketId = readString(json.fields["bucket_id"]),
                prefix = readString(json.fields["prefix"]),
                pageSize = readDouble(json.fields["page_size"]),
                pageToken = readString(json.fields["page_token"]),
                searchKey = readString(json.fields["search_key"])
            )
        }
    }

    /**
     * Writes the same five keys that fromJson reads, so the key names are kept when a request is
     * decoded and re-encoded.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "bucket_id" to bamValueOrNull(bucketId),
            "prefix" to bamValueOrNull(prefix),
            "page_size" to bamValueOrNull(pageSize),
            "page_token" to bamValueOrNull(pageToken),
            "search_key" to bamValueOrNull(searchKey)
        )
    }
}
