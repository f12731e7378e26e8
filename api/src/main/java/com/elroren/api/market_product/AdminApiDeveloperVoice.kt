/*
 * Holds an entry with an id, text content, a numeric sort value and a nested
 * ProductCommonUserInfo, converting it to a BAM object and back field by field.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiDeveloperVoice(
  val id: String? = null,
  val content: String? = null,
  val sort: Double? = null,
  val user: ProductCommonUserInfo? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to bamInt64NumberOrNull(id),
    "content" to bamValueOrNull(content),
    "sort" to bamValueOrNull(sort),
    "user" to bamValueOrNull(user),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AdminApiDeveloperVoice? {
      if (json == null) return null
      return AdminApiDeveloperVoice(
        id = readInt64(json.fields["id"]),
        content = readString(json.fields["content"]),
        sort = readDouble(json.fields["sort"]),
        user = readObject(json.fields["user"]) { ProductCommonUserInfo.fromJson(it) },
      )
    }
  }
}
