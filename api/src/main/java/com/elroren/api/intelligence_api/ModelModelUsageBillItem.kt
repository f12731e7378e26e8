/*
 * Holds one line of model token usage billing and converts it between this data class and the wire
 * object value. toJson and fromJson use the same snake_case keys, so an item written by one can be
 * read back by the other.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject

/**
 * Every field is nullable and defaults to null, so a partly filled item can be built or decoded.
 * The three token counts are held as String but go out through bamInt64NumberOrNull and come in
 * through readInt64.
 */
data class ModelModelUsageBillItem(
  val curEntityInfo: ModelBillEntityInfo? = null,
  val rootEntityInfo: ModelBillEntityInfo? = null,
  val totalInput: String? = null,
  val totalOutput: String? = null,
  val totalTokens: String? = null,
  val creator: CommonStructUser? = null,
  ) : BamJsonSerializable {
  override fun toJson() = bamObject(
    "cur_entity_info" to bamValueOrNull(this.curEntityInfo),
    "root_entity_info" to bamValueOrNull(this.rootEntityInfo),
    "total_input" to bamInt64NumberOrNull(this.totalInput),
    "total_output" to bamInt64NumberOrNull(this.totalOutput),
    "total_tokens" to bamInt64NumberOrNull(this.totalTokens),
    "creator" to bamValueOrNull(this.creator),
  )
  companion object {
    // A null input returns null. The nested entity infos and the creator are each decoded by their
    // own fromJson, passed to readObject.
    fun fromJson(json: BamValue.ObjectValue?): ModelModelUsageBillItem? =
      json?.let { value ->
        ModelModelUsageBillItem(
          curEntityInfo = readObject(value.fields["cur_entity_info"]) { item -> ModelBillEntityInfo.fromJson(item) },
          rootEntityInfo = readObject(value.fields["root_entity_info"]) { item -> ModelBillEntityInfo.fromJson(item) },
          totalInput = readInt64(value.fields["total_input"]),
          totalOutput = readInt64(value.fields["total_output"]),
          totalTokens = readInt64(value.fields["total_tokens"]),
          creator = readObject(value.fields["creator"]) { item -> CommonStructUser.fromJson(item) },
          )
      }
  }
}
