/*
 * Describes a storage bucket through six optional fields and converts it to and from a BAM object
 * under matching snake_case keys. Most fields go through the generic helpers, but env is delegated
 * to CommonMemoryEnv, usage is read as a double, and maxUsage, although held as a String, is
 * written and read through the int64 helpers.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class StorageBucketInfo(
    val bucketId: String? = null,
    val env: CommonMemoryEnv? = null,
    val bucketName: String? = null,
    val usage: Double? = null,
    val maxUsage: String? = null,
    val bucketPrefix: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "bucket_id" to bamValueOrNull(this@StorageBucketInfo.bucketId),
        "env" to bamValueOrNull(this@StorageBucketInfo.env),
        "bucket_name" to bamValueOrNull(this@StorageBucketInfo.bucketName),
        "usage" to bamValueOrNull(this@StorageBucketInfo.usage),
        "max_usage" to bamInt64NumberOrNull(this@StorageBucketInfo.maxUsage),
        "bucket_prefix" to bamValueOrNull(this@StorageBucketInfo.bucketPrefix),
    )

    companion object {
        fun fromJson(json: ObjectValue?): StorageBucketInfo? = json?.let {
                StorageBucketInfo(
                    bucketId = readString(it.fields["bucket_id"]),
                    env = CommonMemoryEnv.fromJson(it.fields["env"]),
                    bucketName = readString(it.fields["bucket_name"]),
                    usage = readDouble(it.fields["usage"]),
                    maxUsage = readInt64(it.fields["max_usage"]),
                    bucketPrefix = readString(it.fields["bucket_prefix"]),
                )
            }
    }
}
