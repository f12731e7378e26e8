/*
 * Describes a benefit applicant by name, icon URL and account id, and converts it to and from a
 * BamValue object.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class BenefitApplicantInfo(
  /**
   * 名称
   */
  val name: String? = null,
  /**
   * 图标
   */
  val iconUrl: String? = null,
  val accountId: String? = null
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BenefitApplicantInfo? {
      json ?: return null
      return BenefitApplicantInfo(
        name = readString(json.fields["name"]),
        iconUrl = readString(json.fields["icon_url"]),
        accountId = readInt64(json.fields["account_id"]),
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "name" to name.bamValueOrNull(),
    "icon_url" to iconUrl.bamValueOrNull(),
    "account_id" to accountId.bamInt64NumberOrNull(),
  )
}
