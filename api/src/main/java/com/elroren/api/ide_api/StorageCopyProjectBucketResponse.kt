/*
 * Wraps the list of StorageBucketInfo entries for a bucket copy and converts it to and from a BAM
 * object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class StorageCopyProjectBucketResponse(
  val bucketInfoList: List<StorageBucketInfo>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "bucket_info_list" to bamValueOrNull(bucketInfoList),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): StorageCopyProjectBucketResponse? = json?.run {
      StorageCopyProjectBucketResponse(
        bucketInfoList = fields["bucket_info_list"].readList { item -> item.readObject { StorageBucketInfo.fromJson(it) } },
      )
    }
  }
}
