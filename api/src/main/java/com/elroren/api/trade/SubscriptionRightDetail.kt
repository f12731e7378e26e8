/*
 * Describes one group of subscription rights and converts it to and from a snake_case wire object.
 * A group holds its items in right and may nest further groups in rightList, so decoding walks the
 * whole tree of groups.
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
 * 权益信息
 */
public data class SubscriptionRightDetail(
  /**
   * 权益分组code
   */
  public val rightTypeCode: String? = null,
  /**
   * 权益分组名称
   */
  public val rightTypeName: String? = null,
  /**
   * 权益分组描述
   */
  public val rightTypeRemark: String? = null,
  /**
   * 权益列表
   */
  public val right: List<SubscriptionRightDetailItem>? = null,
  public val rightList: List<SubscriptionRightDetail>? = null,
) : BamJsonSerializable {
  /**
   * These keys must match the ones fromJson reads, or a serialize-then-parse round trip loses the
   * field.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
          "right_type_code" to bamValueOrNull(rightTypeCode),
          "right_type_name" to bamValueOrNull(rightTypeName),
          "right_type_remark" to bamValueOrNull(rightTypeRemark),
          "right" to bamValueOrNull(right),
          "right_list" to bamValueOrNull(rightList),
      )

  public companion object {
    // A null object gives null. Each list element is read with readObject and decoded by the
    // matching fromJson, so rightList is decoded recursively as deep as the input nests.
    public fun fromJson(json: BamValue.ObjectValue?): SubscriptionRightDetail? = json?.let { value ->
      SubscriptionRightDetail(
          rightTypeCode = readString(value.fields[("right_type_code")]),
          rightTypeName = readString(value.fields[("right_type_name")]),
          rightTypeRemark = readString(value.fields[("right_type_remark")]),
          right = readList(value.fields[("right")]) { child -> readObject(child) { objectValue -> SubscriptionRightDetailItem.fromJson(objectValue) } },
          rightList = readList(value.fields[("right_list")]) { child -> readObject(child) { objectValue -> SubscriptionRightDetail.fromJson(objectValue) } },
        )
    }
  }
}
