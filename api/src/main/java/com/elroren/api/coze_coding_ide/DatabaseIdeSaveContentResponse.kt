/*
 * Wraps one saved content item together with a code and message. toJson writes item, code and msg,
 * and fromJson rebuilds them, decoding item through readObject and
 * DatabaseIdeContentItem.fromJson.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DatabaseIdeSaveContentResponse(val item: DatabaseIdeContentItem? = null, val code: String? = null, val msg: String? = null) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "item" to bamValueOrNull(item),
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  companion object {

    fun fromJson(json: BamValue.ObjectValue?): DatabaseIdeSaveContentResponse? {
      if (json == null) {
        return null
      }
      // code uses readInt64 to match bamInt64NumberOrNull in toJson. A null json returns null
      // before any field is read.
      return DatabaseIdeSaveContentResponse(
        item = readObject(json.fields["item"]) { value ->
        com.elroren.api.coze_coding_ide.DatabaseIdeContentItem.Companion.fromJson(value) },
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"]),
      )
    }

  }
}
