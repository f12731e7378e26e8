/*
 * Converts a conversation record to and from a BamValue object, including its snippet list, draft
 * status, opening dialog and related bot and user maps. toJson and fromJson share one set of
 * snake_case keys, and nested values are handed to their own types' parsers.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiConversation(
  val snippets: List<String>? = null,
  val title: String? = null,
  val id: String? = null,
  val genTitle: Boolean? = null,
  val auditStatus: ProductCommonProductDraftStatus? = null,
  val openingDialog: ProductCommonOpeningDialog? = null,
  val relateBots: Map<String, BamValue>? = null,
  val relateUsers: Map<String, BamValue>? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "snippets" to bamValueOrNull(snippets),
    "title" to bamValueOrNull(title),
    "id" to bamInt64NumberOrNull(id),
    "gen_title" to bamValueOrNull(genTitle),
    "audit_status" to bamValueOrNull(auditStatus),
    "opening_dialog" to bamValueOrNull(openingDialog),
    "relate_bots" to bamValueOrNull(relateBots),
    "relate_users" to bamValueOrNull(relateUsers),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiConversation? {
      // A null object yields a null conversation, not one whose fields are all null.
      if (json == null) return null
      return PublicApiConversation(
        snippets = readList(json.fields["snippets"]) { readString(it) },
        title = readString(json.fields["title"]),
        id = readInt64(json.fields["id"]),
        genTitle = readBoolean(json.fields["gen_title"]),
        auditStatus = ProductCommonProductDraftStatus.fromJson(json.fields["audit_status"]),
        openingDialog = readObject(json.fields["opening_dialog"]) { ProductCommonOpeningDialog.fromJson(it) },
        relateBots = readJsonObject(json.fields["relate_bots"]),
        relateUsers = readJsonObject(json.fields["relate_users"]),
      )
    }
  }
}
