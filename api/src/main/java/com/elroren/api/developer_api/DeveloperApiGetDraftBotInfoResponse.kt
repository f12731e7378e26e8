/*
 * Converts the developer API's draft bot info reply between a typed Kotlin object and a BamValue
 * JSON object. toJson writes each property under its snake_case key, and fromJson reads those same
 * keys back, passing nested objects to their own types' fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so an instance can hold any subset of the
 * reply.
 */
data class DeveloperApiGetDraftBotInfoResponse(
  val code: String? = null,
  val msg: String? = null,
  val data: DeveloperApiDraftBotInfo? = null,
  val hasUnpublishedChange: Boolean? = null,
  val botMarketStatus: DeveloperApiBotMarketStatus? = null,
  val inCollaboration: Boolean? = null,
  val sameWithOnline: Boolean? = null,
  val editable: Boolean? = null,
  val deletable: Boolean? = null,
  val publisher: DeveloperApiUserInfo? = null,
  val collaboratorStatus: DeveloperApiBotCollaboratorStatus? = null
) : BamJsonSerializable {
  /**
   * These keys must match the ones read in fromJson. code is held as a String but is written with
   * bamInt64NumberOrNull and read with readInt64, so the two sides must change together.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to bamInt64NumberOrNull(code),
      "msg" to bamValueOrNull(msg),
      "data" to bamValueOrNull(data),
      "has_unpublished_change" to bamValueOrNull(hasUnpublishedChange),
      "bot_market_status" to bamValueOrNull(botMarketStatus),
      "in_collaboration" to bamValueOrNull(inCollaboration),
      "same_with_online" to bamValueOrNull(sameWithOnline),
      "editable" to bamValueOrNull(editable),
      "deletable" to bamValueOrNull(deletable),
      "publisher" to bamValueOrNull(publisher),
      "collaborator_status" to bamValueOrNull(collaboratorStatus),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetDraftBotInfoResponse? {
      // A null input object gives a null response, not an empty one.
      json ?: return null
      // Nested fields go through readObject before their type's fromJson, except
      // bot_market_status, whose raw field value goes straight to
      // DeveloperApiBotMarketStatus.fromJson.
      return DeveloperApiGetDraftBotInfoResponse(
          code = (json.fields["code"]).readInt64(),
          msg = (json.fields["msg"]).readString(),
          data = (json.fields["data"]).readObject { DeveloperApiDraftBotInfo.fromJson(it) },
          hasUnpublishedChange = (json.fields["has_unpublished_change"]).readBoolean(),
          botMarketStatus =
              DeveloperApiBotMarketStatus.fromJson(json.fields["bot_market_status"]),
          inCollaboration = (json.fields["in_collaboration"]).readBoolean(),
          sameWithOnline = (json.fields["same_with_online"]).readBoolean(),
          editable = (json.fields["editable"]).readBoolean(),
          deletable = (json.fields["deletable"]).readBoolean(),
          publisher = (json.fields["publisher"]).readObject { DeveloperApiUserInfo.fromJson(it) },
          collaboratorStatus =
              (json.fields["collaborator_status"])
                  .readObject { DeveloperApiBotCollaboratorStatus.fromJson(it) },
      )
    }
  }
}
