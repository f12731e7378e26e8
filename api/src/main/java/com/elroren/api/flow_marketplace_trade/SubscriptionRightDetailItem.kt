/*
 * Maps one right within a category to and from a BamValue object, pairing each property with a
 * snake_case key shared by toJson and fromJson. Its two lists pass their elements to
 * SubscriptionRightShowValue.fromJson and SubscriptionRightValue.fromJson, which makes this type
 * the leaf of the category tree built by SubscriptionRightDetail.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionRightDetailItem(
  val rightCode: String? = null,
  val rightName: String? = null,
  val rightRemark: String? = null,
  val rightShowValue: List<SubscriptionRightShowValue>? = null,
  val rightValueList: List<SubscriptionRightValue>? = null,
) : BamJsonSerializable {
  /**
   * These key spellings must match the ones read in fromJson, or a value written out will not come
   * back when read.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "right_code" to bamValueOrNull(rightCode),
    "right_name" to bamValueOrNull(rightName),
    "right_remark" to bamValueOrNull(rightRemark),
    "right_show_value" to bamValueOrNull(rightShowValue),
    "right_value_list" to bamValueOrNull(rightValueList),
  )

  companion object {
    // A null object gives null rather than an empty item.
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionRightDetailItem? = json?.let {
      SubscriptionRightDetailItem(
        rightCode = readString(it.fields["right_code"]),
        rightName = readString(it.fields["right_name"]),
        rightRemark = readString(it.fields["right_remark"]),
        rightShowValue = readList(it.fields["right_show_value"]) { value -> readObject(value) { item -> SubscriptionRightShowValue.fromJson(item) } },
        rightValueList = readList(it.fields["right_value_list"]) { value -> readObject(value) { item -> SubscriptionRightValue.fromJson(item) } },
      )
    }
  }
}
