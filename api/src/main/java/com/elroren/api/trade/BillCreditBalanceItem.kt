/*
 * Describes a single credit grant and converts it to and from a BamValue object. toJson pairs each
 * Kotlin property with a snake_case key, and the companion fromJson reads the same key back. Plain
 * values go through the read helpers, and expire_info goes through BillExpireInfo.fromJson. The
 * enum-like fields use their own types' fromJson.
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

public data class BillCreditBalanceItem(
  /**
   * 额度ID
   */
  public val id: String? = null,
  public val source: BillUserBenefitSourceType? = null,
  /**
   * 总额度
   */
  public val total: String? = null,
  /**
   * 剩余额度
   */
  public val remaining: String? = null,
  /**
   * 过期时间
   */
  public val expiredAt: String? = null,
  /**
   * 申领时间
   */
  public val startedAt: String? = null,
  /**
   * 标题
   */
  public val title: String? = null,
  public val expireInfo: BillExpireInfo? = null,
  /**
   * 额度状态
   */
  public val status: CommonEntityBenefitStatus? = null,
  public val showName: String? = null,
  public val displayStatus: CommonCreditBalanceDisplayStatus? = null,
  public val minAvailableUserLevel: CommonUserLevel? = null,
) : BamJsonSerializable {
  /**
   * total and remaining are Strings but are written with bamInt64NumberOrNull and read with
   * readInt64, so both sides must stay on the int64 helpers. expired_at and started_at are written
   * and read as plain strings.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to bamValueOrNull(id),
    "source" to bamValueOrNull(source),
    "total" to bamInt64NumberOrNull(total),
    "remaining" to bamInt64NumberOrNull(remaining),
    "expired_at" to bamValueOrNull(expiredAt),
    "started_at" to bamValueOrNull(startedAt),
    "title" to bamValueOrNull(title),
    "expire_info" to bamValueOrNull(expireInfo),
    "status" to bamValueOrNull(status),
    "show_name" to bamValueOrNull(showName),
    "display_status" to bamValueOrNull(displayStatus),
    "min_available_user_level" to bamValueOrNull(minAvailableUserLevel),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): BillCreditBalanceItem? {
      // A null object returns null; otherwise a missing key gives a null field to that property's
      // reader.
      if (json == null) return null
      // source, status, displayStatus and minAvailableUserLevel pass the raw BamValue straight to
      // their types' fromJson, while expireInfo is first narrowed by readObject.
      return BillCreditBalanceItem(
        id = readString(json.fields["id"]),
        source = BillUserBenefitSourceType.fromJson(json.fields["source"]),
        total = readInt64(json.fields["total"]),
        remaining = readInt64(json.fields["remaining"]),
        expiredAt = readString(json.fields["expired_at"]),
        startedAt = readString(json.fields["started_at"]),
        title = readString(json.fields["title"]),
        expireInfo = readObject(json.fields["expire_info"]) { com.elroren.api.trade.BillExpireInfo.fromJson(it) },
        status = CommonEntityBenefitStatus.fromJson(json.fields["status"]),
        showName = readString(json.fields["show_name"]),
        displayStatus = CommonCreditBalanceDisplayStatus.fromJson(json.fields["display_status"]),
        minAvailableUserLevel = CommonUserLevel.fromJson(json.fields["min_available_user_level"]),
      )
    }
  }
}
