/*
 * Describes one subscription right, with its display entries and backend values, and converts it
 * to and from a snake_case wire object. SubscriptionRightDetail decodes its right list through
 * this type. This type in turn decodes rightShowValue and rightValueList through
 * SubscriptionRightShowValue and SubscriptionRightValue.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 权益子项
 */
public data class SubscriptionRightDetailItem(
  /**
   * 权益项code
   */
  public val rightCode: String? = null,
  /**
   * 权益名称
   */
  public val rightName: String? = null,
  /**
   * 权益描述
   */
  public val rightRemark: String? = null,
  /**
   * 权益前端展示信息
   */
  public val rightShowValue: List<SubscriptionRightShowValue>? = null,
  /**
   * 权益后端值
   */
  public val rightValueList: List<SubscriptionRightValue>? = null,
) : BamJsonSerializable {
  /**
   * These keys must stay the same as the ones fromJson reads, or a serialize-then-parse round trip
   * drops the field.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
          "right_code" to bamValueOrNull(rightCode),
          "right_name" to bamValueOrNull(rightName),
          "right_remark" to bamValueOrNull(rightRemark),
          "right_show_value" to bamValueOrNull(rightShowValue),
          "right_value_list" to bamValueOrNull(rightValueList),
      )

  public companion object {
    // A null object gives null, and absent keys leave their properties null. Each list element is
    // decoded through readObject with the fromJson of its element type.
    public fun fromJson(json: BamValue.ObjectValue?): SubscriptionRightDetailItem? = json?.let { value ->
      SubscriptionRightDetailItem(
          rightCode = readString(value.fields[("right_code")]),
          rightName = readString(value.fields[("right_name")]),
          rightRemark = readString(value.fields[("right_remark")]),
          rightShowValue = readList(value.fields[("right_show_value")]) { child -> readObject(child) { objectValue -> SubscriptionRightShowValue.fromJson(objectValue) } },
          rightValueList = readList(value.fields[("right_value_list")]) { child -> readObject(child) { objectValue -> SubscriptionRightValue.fromJson(objectValue) } },
        )
    }
  }
}
