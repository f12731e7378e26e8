/*
 * Describes one storage bucket and converts it to and from a BAM object whose keys are the
 * snake_case forms of the property names. toJson and fromJson use the same six keys, so a value
 * survives a round trip. The nested env is decoded by CommonMemoryEnv itself.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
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
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "bucket_id" to bamValueOrNull(bucketId),
    "env" to bamValueOrNull(env),
    "bucket_name" to bamValueOrNull(bucketName),
    "usage" to bamValueOrNull(usage),
    "max_usage" to bamInt64NumberOrNull(maxUsage),
    "bucket_prefix" to bamValueOrNull(bucketPrefix),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): StorageBucketInfo? = json?.run {
      StorageBucketInfo(
        bucketId = fields["bucket_id"].readString(),
        env = CommonMemoryEnv.fromJson(fields["env"]),
        bucketName = fields["bucket_name"].readString(),
        usage = fields["usage"].readDouble(),
        maxUsage = fields["max_usage"].readInt64(),
        bucketPrefix = fields["bucket_prefix"].readString(),
      )
    }
  }
}
