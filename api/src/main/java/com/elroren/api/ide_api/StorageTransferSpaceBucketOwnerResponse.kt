/*
 * Empty reply to the bucket owner transfer. toJson always gives an object with no fields, and
 * fromJson ignores the contents of any non-null object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class StorageTransferSpaceBucketOwnerResponse : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): StorageTransferSpaceBucketOwnerResponse? {
      if (json == null) return null
      return StorageTransferSpaceBucketOwnerResponse()
    }
  }
}
