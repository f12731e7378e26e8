/*
 * Holds bill query conditions and a merge type, written to and read from an object keyed by
 * merge_type and condition_list; toJson and fromJson must keep these keys in step.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class BillQueryConditions(
  val mergeType: BillCondMergeType? = null,
  val conditionList: List<BillQueryCondition>? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "merge_type" to bamValueOrNull(mergeType),
      "condition_list" to bamValueOrNull(conditionList))

  companion object {
    // A null object yields null; each condition_list element is parsed as an object into a
    // BillQueryCondition.
    fun fromJson(json: BamValue.ObjectValue?): BillQueryConditions? = if (json == null) null else BillQueryConditions(BillCondMergeType.fromJson(json.fields["merge_type"]), readList(json.fields["condition_list"]) { value -> readObject(value) { BillQueryCondition.fromJson(it) } })
  }
}
