/*
 * Holds one bill entry and converts it to and from a BamValue object keyed by snake_case names.
 * toJson wraps each property with bamValueOrNull. fromJson reads each key back with the
 * readString, readObject, readList or readJsonObject helper, and hands nested values to the
 * fromJson of their own types. The key strings in the two methods must stay identical, or a value
 * written by toJson will not be read back into the same property.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so an item can be built with any subset of
 * fields set.
 */
public data class BillBillItem(
  public val changeAmount: String? = null,
  public val changedAt: String? = null,
  public val name: String? = null,
  public val channelInfo: CommonChannelInfo? = null,
  public val tag: String? = null,
  public val changeType: CommonCreditChangeType? = null,
  public val modelConsumeDetail: List<BillBillConsumeDetail>? = null,
  public val pluginConsumeDetail: List<BillBillConsumeDetail>? = null,
  public val entityConsumeDetail: Map<String, BamValue>? = null,
  public val billItemId: String? = null,
  public val changeAmountStr: String? = null,
  public val iconUrl: String? = null,
  public val remark: String? = null,
  public val spaceInfo: BillBillSpaceInfo? = null,
) : BamJsonSerializable {
  /**
   * A property is written under the same key that fromJson reads it from, such as changeAmount
   * under change_amount.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "change_amount" to bamValueOrNull(changeAmount),
      "changed_at" to bamValueOrNull(changedAt),
      "name" to bamValueOrNull(name),
      "channel_info" to bamValueOrNull(channelInfo),
      "tag" to bamValueOrNull(tag),
      "change_type" to bamValueOrNull(changeType),
      "model_consume_detail" to bamValueOrNull(modelConsumeDetail),
      "plugin_consume_detail" to bamValueOrNull(pluginConsumeDetail),
      "entity_consume_detail" to bamValueOrNull(entityConsumeDetail),
      "bill_item_id" to bamValueOrNull(billItemId),
      "change_amount_str" to bamValueOrNull(changeAmountStr),
      "icon_url" to bamValueOrNull(iconUrl),
      "remark" to bamValueOrNull(remark),
      "space_info" to bamValueOrNull(spaceInfo),
    )
  public companion object {
    // A null object yields a null item rather than an item with all fields null.
    public fun fromJson(json: BamValue.ObjectValue?): BillBillItem? {
      if (json == null) return null
      // changeType passes the raw field straight to CommonCreditChangeType.fromJson instead of
      // going through readObject. Each element of the two detail lists is unwrapped by readObject
      // before BillBillConsumeDetail.fromJson sees it. entityConsumeDetail is kept as an untyped
      // map of BamValue.
      return BillBillItem(
        changeAmount = json.fields["change_amount"].readString(),
        changedAt = json.fields["changed_at"].readString(),
        name = json.fields["name"].readString(),
        channelInfo = json.fields["channel_info"].readObject { value -> CommonChannelInfo.fromJson(value) },
        tag = json.fields["tag"].readString(),
        changeType = CommonCreditChangeType.fromJson(json.fields["change_type"]),
        modelConsumeDetail = json.fields["model_consume_detail"].readList { value -> value.readObject { item -> BillBillConsumeDetail.fromJson(item) } },
        pluginConsumeDetail = json.fields["plugin_consume_detail"].readList { value -> value.readObject { item -> BillBillConsumeDetail.fromJson(item) } },
        entityConsumeDetail = json.fields["entity_consume_detail"].readJsonObject(),
        billItemId = json.fields["bill_item_id"].readString(),
        changeAmountStr = json.fields["change_amount_str"].readString(),
        iconUrl = json.fields["icon_url"].readString(),
        remark = json.fields["remark"].readString(),
        spaceInfo = json.fields["space_info"].readObject { value -> BillBillSpaceInfo.fromJson(value) },
      )
    }
  }
}
