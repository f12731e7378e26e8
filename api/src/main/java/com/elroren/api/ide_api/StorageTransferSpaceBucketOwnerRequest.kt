/*
 * Holds a request to move a space's bucket ownership. It names the space, the space owner and the
 * prior resource owner as optional strings, and maps them to and from snake_case keys in a
 * BamValue object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class StorageTransferSpaceBucketOwnerRequest(
  val spaceId: String? = null,
  val spaceOwnerId: String? = null,
  val originResourceOwnerId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "space_id" to bamValueOrNull(spaceId),
      "space_owner_id" to bamValueOrNull(spaceOwnerId),
      "origin_resource_owner_id" to bamValueOrNull(originResourceOwnerId),
    )

  companion object {
    // Null input yields null. The keys read here must match those written in toJson for a value to
    // survive a round trip.
    fun fromJson(json: BamValue.ObjectValue?): StorageTransferSpaceBucketOwnerRequest? {
      if (json == null) return null
      return StorageTransferSpaceBucketOwnerRequest(
        spaceId = json.fields["space_id"].readString(),
        spaceOwnerId = json.fields["space_owner_id"].readString(),
        originResourceOwnerId = json.fields["origin_resource_owner_id"].readString(),
      )
    }
  }
}
