/*
 * Holds the request to exit a space, two nullable strings, and converts it to and from a BamValue
 * object under the keys space_id and transfer_user_id.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiExitSpaceRequest(
  val spaceId: String? = null,
  val transferUserId: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "space_id" to bamValueOrNull(spaceId),
    "transfer_user_id" to bamValueOrNull(transferUserId)
  )
  
  companion object {
    // A null json gives null rather than an empty request.
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiExitSpaceRequest? = json?.let {
      DeveloperApiExitSpaceRequest(
        spaceId = it.fields["space_id"].readString(),
        transferUserId = it.fields["transfer_user_id"].readString()
      )
    }
  }
}
