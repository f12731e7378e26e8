/*
 * Holds an optional sort field and direction for a list request, mapping them to the keys order_by
 * and desc in a BamValue object and back.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

public data class DeveloperApiAPIListOrder(
  val orderBy: DeveloperApiAPIListOrderBy? = null,
  val desc: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "order_by" to bamValueOrNull(orderBy),
    "desc" to bamValueOrNull(desc),
  )

  public companion object {
    // A null object gives null, and an order_by value that matches no DeveloperApiAPIListOrderBy
    // entry leaves orderBy null.
    public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiAPIListOrder? {
      if (json == null) {
        return null
      }
      return DeveloperApiAPIListOrder(
        orderBy = DeveloperApiAPIListOrderBy.fromJson(json.fields["order_by"]),
        desc = json.fields["desc"].readBoolean(),
      )
    }
  }
}
