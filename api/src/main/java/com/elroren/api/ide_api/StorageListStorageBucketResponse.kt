/*
 * Holds the reply to a bucket listing (a list of bucket records, a numeric code and a message) and
 * maps it to and from Bam JSON objects. The keys that toJson writes are the ones that fromJson
 * reads, so renaming one side alone would lose that field on a round trip.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class StorageListStorageBucketResponse(
    val bucketInfo: List<StorageBucketInfo>? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bucket_info" to bamValueOrNull(bucketInfo),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): StorageListStorageBucketResponse? {
            if (json == null) return null
            return StorageListStorageBucketResponse(
                bucketInfo = readList(json.fields["bucket_info"]) { readObject(it) { inner -> StorageBucketInfo.fromJson(inner) } },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
