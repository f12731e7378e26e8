/*
 * Wraps a single optional content string for a subscription package, written and read under the
 * key content.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SubscriptionPackageContent(
  val content: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "content" to bamValueOrNull(content),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionPackageContent? {
      // A null object gives null rather than an instance whose content is null.
      if (json == null) return null
      return SubscriptionPackageContent(
        content = json.fields["content"].readString(),
      )
    }
  }
}
