/*
 * Converts a bucket-listing response between this Kotlin form and a BamValue object tree. Each
 * snake_case key maps to one nullable property on the way in, and the same keys are written back
 * out on the way out. bucket_info is a list whose elements each pass through readObject and
 * StorageBucketInfo.fromJson.
 */
package com.elroren.api.coze_coding_ide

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

    companion object {
        /**
         * A null object yields a null response. Otherwise each of the three keys is read by its
         * own call and placed in the matching property.
         */
        fun fromJson(json: BamValue.ObjectValue?): StorageListStorageBucketResponse? {
            if (json == null) return null
            return StorageListStorageBucketResponse(
                bucketInfo = readList(json.fields["bucket_info"]) { elem -> readObject(elem) { StorageBucketInfo.fromJson(it) } },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "bucket_info" to bamValueOrNull(bucketInfo),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }
}
