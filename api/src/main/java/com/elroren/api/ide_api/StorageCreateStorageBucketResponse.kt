/*
 * Holds the reply to creating a storage bucket: an optional bucket record, a numeric code and a
 * message, each defaulting to null. toJson writes them under snake_case keys and fromJson reads
 * the same keys back, so a value written by one can be read by the other.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class StorageCreateStorageBucketResponse(
    val bucketInfo: StorageBucketInfo? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bucket_info" to bucketInfo.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        // A null object yields null rather than an empty response; the nested bucket record is
        // parsed through StorageBucketInfo.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): StorageCreateStorageBucketResponse? {
            if (json == null) return null
            val map = json.fields
            return StorageCreateStorageBucketResponse(
                bucketInfo = readObject(map["bucket_info"]) { StorageBucketInfo.fromJson(it) },
                code = readDouble(map["code"]),
                msg = readString(map["msg"]),
            )
        }
    }
}
