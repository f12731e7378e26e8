/*
 * Wraps the result of a custom-model list call: a data object plus code and msg, converted to and
 * from a BamValue object, with data delegated to ModelGetCustomModelListData.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ModelGetCustomModelListResponse(
  val data: ModelGetCustomModelListData? = null,
  val code: String? = null,
  val msg: String? = null
) : BamJsonSerializable {
  /**
   * code is a String here yet goes through the Int64 helpers both ways, bamInt64NumberOrNull on
   * write and readInt64 on read, so the two directions stay paired.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to data.bamValueOrNull(),
    "code" to code.bamInt64NumberOrNull(),
    "msg" to msg.bamValueOrNull()
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ModelGetCustomModelListResponse? {
      if (json == null) return null
      return ModelGetCustomModelListResponse(
        data = json.fields["data"].readObject { ModelGetCustomModelListData.fromJson(it) },
        code = json.fields["code"].readInt64(),
        msg = json.fields["msg"].readString()
      )
    }
  }
}
