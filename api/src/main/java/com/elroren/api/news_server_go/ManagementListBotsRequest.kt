/*
 * Holds the optional filters for a bot listing query and converts them to and from a BamValue
 * object keyed by snake_case names. toJson and fromJson use the same five keys, and every field
 * defaults to null.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class ManagementListBotsRequest(
  val botType: String? = null,
  val search: String? = null,
  val isActivated: String? = null,
  val cozeSpaceId: String? = null,
  val cozeBotId: String? = null,
) : BamJsonSerializable {
  /**
   * is_activated is held as a String but goes through the int64 helpers here and in fromJson,
   * while the other four fields use the plain string helpers.
   */
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "bot_type" to botType.bamValueOrNull(),
      "search" to search.bamValueOrNull(),
      "is_activated" to isActivated.bamInt64NumberOrNull(),
      "coze_space_id" to cozeSpaceId.bamValueOrNull(),
      "coze_bot_id" to cozeBotId.bamValueOrNull(),
    )
  }

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ManagementListBotsRequest? {
      // A null object gives a null request, not one with all fields null.
      json ?: return null
      return ManagementListBotsRequest(
        botType = json.fields["bot_type"].readString(),
        search = json.fields["search"].readString(),
        isActivated = json.fields["is_activated"].readInt64(),
        cozeSpaceId = json.fields["coze_space_id"].readString(),
        cozeBotId = json.fields["coze_bot_id"].readString(),
      )
    }
  }
}
