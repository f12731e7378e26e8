/*
 * Wraps the favorites-list reply (a code, a message and a FavoritesFavoriteListData payload) and
 * converts it to and from a BamValue object using matching keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class FavoritesFavoriteListResp(
  val code: String? = null,
  val msg: String? = null,
  val data: FavoritesFavoriteListData? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data)
  )
  companion object {
    // The code is declared as a String but goes through the int64 helpers on both sides,
    // bamInt64NumberOrNull when writing and readInt64 when reading, rather than the string
    // helpers.
    fun fromJson(json: BamValue.ObjectValue?): FavoritesFavoriteListResp? = json?.let { FavoritesFavoriteListResp(code = readInt64(it.fields["code"]), msg = readString(it.fields["msg"]), data = readObject(it.fields["data"]) { v -> FavoritesFavoriteListData.fromJson(v) }) }
  }
}
