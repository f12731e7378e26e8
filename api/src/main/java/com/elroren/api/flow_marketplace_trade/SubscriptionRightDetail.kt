/*
 * Maps a subscription right category to and from a BamValue object, with one snake_case key per
 * property used in both directions. A category keeps its items under "right" and child categories
 * of the same type under "right_list", so the structure can nest to any depth.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a category can be built from any subset of keys.
 */
data class SubscriptionRightDetail(
  val rightTypeCode: String? = null,
  val rightTypeName: String? = null,
  val rightTypeRemark: String? = null,
  val right: List<SubscriptionRightDetailItem>? = null,
  val rightList: List<SubscriptionRightDetail>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "right_type_code" to bamValueOrNull(rightTypeCode),
    "right_type_name" to bamValueOrNull(rightTypeName),
    "right_type_remark" to bamValueOrNull(rightTypeRemark),
    "right" to bamValueOrNull(right),
    "right_list" to bamValueOrNull(rightList),
  )

  companion object {
    // A null object gives null. Child categories are read by calling this same function
    // recursively.
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionRightDetail? = json?.let {
      SubscriptionRightDetail(
        rightTypeCode = readString(it.fields["right_type_code"]),
        rightTypeName = readString(it.fields["right_type_name"]),
        rightTypeRemark = readString(it.fields["right_type_remark"]),
        right = readList(it.fields["right"]) { value -> readObject(value) { item -> SubscriptionRightDetailItem.fromJson(item) } },
        rightList = readList(it.fields["right_list"]) { value -> readObject(value) { item -> SubscriptionRightDetail.fromJson(item) } },
      )
    }
  }
}
