/*
 * Holds the result of a storage file rename as an optional numeric code and a message, and
 * converts it to and from a BamValue object under the keys code and msg.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class StorageStorageFileRenameResponse(
  val code: Double? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
    )

  companion object {
    // A null object gives a null response rather than one with null fields; an absent key hands
    // the reader a null value from the map.
    fun fromJson(json: BamValue.ObjectValue?): StorageStorageFileRenameResponse? {
      if (json == null) return null
      return StorageStorageFileRenameResponse(
        code = json.fields["code"].readDouble(),
        msg = json.fields["msg"].readString(),
      )
    }
  }
}
