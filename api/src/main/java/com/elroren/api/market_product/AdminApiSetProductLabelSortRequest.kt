/*
 * Wraps one list of label IDs, held as Strings, and converts it to and from a BamValue ObjectValue
 * under the single key "label_ids" as an int64 list.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64
import com.elroren.api.readList

public data class AdminApiSetProductLabelSortRequest(
  public val labelIds: List<String>? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
        "label_ids" to bamInt64ListOrNull(labelIds),
  )

  public companion object {
    public fun fromJson(json: ObjectValue?): AdminApiSetProductLabelSortRequest? = json?.let {
        AdminApiSetProductLabelSortRequest(
          labelIds = readList(it.fields["label_ids"]) { value ->
            readInt64(value)
          },
        )
      }
  }
}
