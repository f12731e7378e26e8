/*
 * Holds the query for a credit-point bill listing and converts it to and from the BamValue JSON
 * tree. toJson writes each constructor property under a snake_case key, and the companion's
 * fromJson reads the same keys back, so the two key sets must match exactly for a request to
 * round-trip. Enum-like and list fields go through their own types' fromJson. The two timestamps
 * are held as strings but pass through int64-specific helpers in both directions.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * 获取信用点账单列表的请求参数
 */
public data class BillGetCreditBillRequest(
  /**
   * 开始时间戳
   */
  public val startTimestamp: String? = null,
  /**
   * 结束时间戳
   */
  public val endTimestamp: String? = null,
  /**
   * 变更类型
   */
  public val changeTypes: List<CommonCreditChangeType>? = null,
  /**
   * Coze 账户 ID
   */
  public val cozeAccountId: String? = null,
  /**
   * Coze 账户类型
   */
  public val cozeAccountType: CommonCozeAccountType? = null,
  /**
   * 每页数量
   */
  public val pageSize: Double? = null,
  /**
   * 分页标记
   */
  public val pageToken: String? = null,
  /**
   * 企业 ID
   */
  public val enterpirseId: String? = null,
  /**
   * 组织 ID
   */
  public val organizationId: String? = null,
  /**
   * 账单所属方
   */
  public val billOwner: BillBillOwner? = null,
  public val cozeUserId: String? = null,
  public val entityId: String? = null,
  public val entityType: CommonBenefitEntityType? = null,
) : BamJsonSerializable {
  /**
   * Every property goes through an ...OrNull helper, so null properties reach bamObject as null
   * values instead of being dropped here; whether they appear in the output is up to bamObject.
   * Only start_timestamp and end_timestamp use bamInt64NumberOrNull, so those string values take
   * the int64 number path rather than the generic one.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "start_timestamp" to bamInt64NumberOrNull(startTimestamp),
    "end_timestamp" to bamInt64NumberOrNull(endTimestamp),
    "change_types" to bamValueOrNull(changeTypes),
    "coze_account_id" to bamValueOrNull(cozeAccountId),
    "coze_account_type" to bamValueOrNull(cozeAccountType),
    "page_size" to bamValueOrNull(pageSize),
    "page_token" to bamValueOrNull(pageToken),
    "enterpirse_id" to bamValueOrNull(enterpirseId),
    "organization_id" to bamValueOrNull(organizationId),
    "bill_owner" to bamValueOrNull(billOwner),
    "coze_user_id" to bamValueOrNull(cozeUserId),
    "entity_id" to bamValueOrNull(entityId),
    "entity_type" to bamValueOrNull(entityType),
  )

  public companion object {
    // Returns null only when json itself is null, and any present object yields a request. Each
    // missing key is left to its reader, and changeTypes is parsed element by element through
    // CommonCreditChangeType.fromJson.
    public fun fromJson(json: BamValue.ObjectValue?): BillGetCreditBillRequest? = json?.let {
      BillGetCreditBillRequest(
        startTimestamp = readInt64(it.fields["start_timestamp"]),
        endTimestamp = readInt64(it.fields["end_timestamp"]),
        changeTypes = readList(it.fields["change_types"], CommonCreditChangeType.Companion::fromJson),
        cozeAccountId = readString(it.fields["coze_account_id"]),
        cozeAccountType = CommonCozeAccountType.fromJson(it.fields["coze_account_type"]),
        pageSize = readDouble(it.fields["page_size"]),
        pageToken = readString(it.fields["page_token"]),
        enterpirseId = readString(it.fields["enterpirse_id"]),
        organizationId = readString(it.fields["organization_id"]),
        billOwner = BillBillOwner.fromJson(it.fields["bill_owner"]),
        cozeUserId = readString(it.fields["coze_user_id"]),
        entityId = readString(it.fields["entity_id"]),
        entityType = CommonBenefitEntityType.fromJson(it.fields["entity_type"]),
      )
    }
  }
}
