/*
 * Holds a response made of a paging cursor, a list of content item views, and a code and message
 * pair. toJson writes the four fields under their wire keys, and fromJson reads the same keys
 * back.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DatabaseIdeGetUserContentResponse(val cursor: String? = null, val data: List<DatabaseIdeContentItemView>? = null, val code: String? = null, val msg: String? = null) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "cursor" to bamValueOrNull(cursor),
    "data" to bamValueOrNull(data),
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  companion object {

    fun fromJson(json: BamValue.ObjectValue?): DatabaseIdeGetUserContentResponse? {
      if (json == null) {
        return null
      }
      // Each element of data passes through readObject and then
      // DatabaseIdeContentItemView.fromJson. A missing key leaves its field null.
      return DatabaseIdeGetUserContentResponse(
        cursor = readString(json.fields["cursor"]),
        data = readList(json.fields["data"]) { value ->
        readObject(value) { com.elroren.api.coze_coding_ide.DatabaseIdeContentItemView.Companion.fromJson(it) } },
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"]),
      )
    }

  }
}
