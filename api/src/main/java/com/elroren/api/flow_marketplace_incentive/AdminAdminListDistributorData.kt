/*
 * Holds one page of distributor results: a list of AdminChannelDistributorInfo entries, a has_more
 * flag and the token for the next page. It converts to and from a JSON object under those
 * snake_case keys.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminAdminListDistributorData(
  val distributors: List<AdminChannelDistributorInfo>? = null,

  val hasMore: Boolean? = null,

  val pageToken: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "distributors" to distributors.bamValueOrNull(),
    "has_more" to hasMore.bamValueOrNull(),
    "page_token" to pageToken.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AdminAdminListDistributorData? {
      if (json == null) return null
      return AdminAdminListDistributorData(
        distributors = json.fields["distributors"].readList { it.readObject { AdminChannelDistributorInfo.fromJson(it) } },

        hasMore = json.fields["has_more"].readBoolean(),

        pageToken = json.fields["page_token"].readString(),

      )
    }
  }
}
