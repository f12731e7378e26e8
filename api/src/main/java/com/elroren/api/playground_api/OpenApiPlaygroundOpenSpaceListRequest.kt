/*
 * Carries the query for listing open spaces and converts it to and from a BamValue object keyed by
 * snake_case names. toJson and fromJson use the same keys, so renaming a key in one means changing
 * it in the other to keep the round trip intact.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class OpenApiPlaygroundOpenSpaceListRequest(
  val pageNum: String? = null,
  val pageSize: String? = null,
  val enterpriseId: String? = null,
  val userId: String? = null,
  val cozeAccountId: String? = null,
  val scope: String? = null,
) : BamJsonSerializable {
  /**
   * pageNum and pageSize are held as strings but are written with bamInt64NumberOrNull and read
   * back with readInt64, unlike the four plain string fields.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "page_num" to pageNum.bamInt64NumberOrNull(),
    "page_size" to pageSize.bamInt64NumberOrNull(),
    "enterprise_id" to enterpriseId.bamValueOrNull(),
    "user_id" to userId.bamValueOrNull(),
    "coze_account_id" to cozeAccountId.bamValueOrNull(),
    "scope" to scope.bamValueOrNull(),
  )
  companion object {
    // A null object gives a null request, not one with every field null.
    fun fromJson(json: BamValue.ObjectValue?): OpenApiPlaygroundOpenSpaceListRequest? {
      if (json == null) return null
      return OpenApiPlaygroundOpenSpaceListRequest(pageNum = json.fields["page_num"].readInt64(), pageSize = json.fields["page_size"].readInt64(), enterpriseId = json.fields["enterprise_id"].readString(), userId = json.fields["user_id"].readString(), cozeAccountId = json.fields["coze_account_id"].readString(), scope = json.fields["scope"].readString())
    }
  }
}
