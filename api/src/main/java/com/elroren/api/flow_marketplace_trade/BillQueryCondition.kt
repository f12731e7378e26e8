/*
 * Describes one filter term of a bill query as a field, an operator and a value, and converts it
 * to and from a JSON object.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class BillQueryCondition(
  val field: BillCondField? = null,
  val op: BillCondOperator? = null,
  val value: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "field" to bamValueOrNull(field),
    "op" to bamValueOrNull(op),
    "value" to bamInt64NumberOrNull(value),
  )

  companion object {
    // field and op are passed raw to the fromJson of BillCondField and BillCondOperator, while
    // value is a String yet goes through readInt64 here and bamInt64NumberOrNull in toJson.
    fun fromJson(json: BamValue.ObjectValue?): BillQueryCondition? = json?.let { BillQueryCondition(
      field = BillCondField.fromJson(json.fields["field"]),
      op = BillCondOperator.fromJson(json.fields["op"]),
      value = json.fields["value"].readInt64(),
    ) }
  }
}
