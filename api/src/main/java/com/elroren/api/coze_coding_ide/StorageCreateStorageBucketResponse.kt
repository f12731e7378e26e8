/*
 * Maps a create-bucket reply between a typed Kotlin value and a BamValue object: toJson writes
 * each property under a snake_case key, and fromJson reads the same keys back.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a caller can build a reply with only some fields set.
 */
data class StorageCreateStorageBucketResponse(
    val bucketInfo: StorageBucketInfo? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bucket_info" to bucketInfo.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): StorageCreateStorageBucketResponse? = json?.let { o ->
            StorageCreateStorageBucketResponse(
                o.fields["bucket_info"].readObject { StorageBucketInfo.fromJson(it) },
                o.fields["code"].readDouble(),
                o.fields["msg"].readString()
            )
        }
    }
}
