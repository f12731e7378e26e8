/*
 * Holds one id and converts it to and from a BAM object under the key id.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class AdminApiDeleteTopicRequest(
  val id: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to bamInt64NumberOrNull(id),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AdminApiDeleteTopicRequest? {
      if (json == null) return null
      return AdminApiDeleteTopicRequest(
        id = readInt64(json.fields["id"]),
      )
    }
  }
}
