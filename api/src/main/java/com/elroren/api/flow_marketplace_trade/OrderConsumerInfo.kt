/*
 * Holds the buying user's name and id and maps them to and from a BamValue object.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 购买用户信息
 */
data class OrderConsumerInfo(
  val name: String? = null,
  val id: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "name" to bamValueOrNull(name),
    "id" to bamInt64NumberOrNull(id),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OrderConsumerInfo? {
      if (json == null) return null
      return OrderConsumerInfo(
        name = readString(json.fields["name"]),
        id = readInt64(json.fields["id"]),
      )
    }
  }
}
