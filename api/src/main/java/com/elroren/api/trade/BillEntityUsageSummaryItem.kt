/*
 * Holds one usage summary entry (a user, an organization, an untyped entity counter map and a
 * change amount kept as text) and maps it to and from a BamValue object. toJson and fromJson use
 * the same four snake_case keys, so renaming a key on only one side breaks round trips.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readObject
import com.elroren.api.readString

public data class BillEntityUsageSummaryItem(
  val userInfo: BillBillUserInfo? = null,
  val organizationInfo: BillBillOrganizationInfo? = null,
  val entityCounter: Map<String, BamValue>? = null,
  val changeAmountStr: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "user_info" to bamValueOrNull(userInfo),
    "organization_info" to bamValueOrNull(organizationInfo),
    "entity_counter" to bamValueOrNull(entityCounter),
    "change_amount_str" to bamValueOrNull(changeAmountStr),
  )

  public companion object {
    // A null input yields null, and the nested user and organization objects are parsed by their
    // own fromJson.
    public fun fromJson(json: BamValue.ObjectValue?): BillEntityUsageSummaryItem? = json?.let {
      BillEntityUsageSummaryItem(
        userInfo = readObject(it.fields["user_info"], BillBillUserInfo.Companion::fromJson),
        organizationInfo = readObject(it.fields["organization_info"], BillBillOrganizationInfo.Companion::fromJson),
        entityCounter = readJsonObject(it.fields["entity_counter"]),
        changeAmountStr = readString(it.fields["change_amount_str"]),
      )
    }
  }
}
