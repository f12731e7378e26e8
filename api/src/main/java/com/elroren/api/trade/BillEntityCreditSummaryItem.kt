/*
 * Holds one credit summary row for a billing entity and converts it to and from the JSON value
 * model. toJson builds an object with snake_case keys, and the companion fromJson reads the same
 * keys back into a new instance. Nested info objects go to their own fromJson through readObject,
 * while the enum-like fields pass the raw field value straight to their own fromJson. Every
 * property is nullable with a null default, so a missing key leaves that property null.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class BillEntityCreditSummaryItem(
  val entityInfo: BillBillEntityInfo? = null,
  val spaceInfo: BillBillSpaceInfo? = null,
  val organizationInfo: BillBillOrganizationInfo? = null,
  val bizType: CommonCozeBizType? = null,
  val category: CommonCreditCategory? = null,
  val changeAmountStr: String? = null,
  val refundAmountStr: String? = null,
  val lastUpdatedAt: String? = null,
  val detailType: BillEntityCreditDetailType? = null,
) : BamJsonSerializable {
  /**
   * lastUpdatedAt is held as a String, yet it is written with the int64 helper here and read back
   * with readInt64 in fromJson; the two directions stay symmetric only while both use that int64
   * pair.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "entity_info" to bamValueOrNull(entityInfo),
    "space_info" to bamValueOrNull(spaceInfo),
    "organization_info" to bamValueOrNull(organizationInfo),
    "biz_type" to bamValueOrNull(bizType),
    "category" to bamValueOrNull(category),
    "change_amount_str" to bamValueOrNull(changeAmountStr),
    "refund_amount_str" to bamValueOrNull(refundAmountStr),
    "last_updated_at" to bamInt64NumberOrNull(lastUpdatedAt),
    "detail_type" to bamValueOrNull(detailType),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BillEntityCreditSummaryItem? {
      // A null object yields a null item, not an item with every field null.
      if (json == null) return null

      return BillEntityCreditSummaryItem(
        entityInfo = json.fields["entity_info"].let { readObject(it) { value -> BillBillEntityInfo.fromJson(value) } },
        spaceInfo = json.fields["space_info"].let { readObject(it) { value -> BillBillSpaceInfo.fromJson(value) } },
        organizationInfo = json.fields["organization_info"].let { readObject(it) { value -> BillBillOrganizationInfo.fromJson(value) } },
        bizType = json.fields["biz_type"].let { value -> CommonCozeBizType.fromJson(value) },
        category = json.fields["category"].let { value -> CommonCreditCategory.fromJson(value) },
        changeAmountStr = json.fields["change_amount_str"].let { readString(it) },
        refundAmountStr = json.fields["refund_amount_str"].let { readString(it) },
        lastUpdatedAt = json.fields["last_updated_at"].let { readInt64(it) },
        detailType = json.fields["detail_type"].let { value -> BillEntityCreditDetailType.fromJson(value) },
      )
    }
  }
}
