/*
 * Carries a list of Redis key strings to and from a BamValue object under the single "key_list"
 * key, which toJson writes and fromJson reads back.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

/** * 删除Redis Key请求 */
data class SystemDeleteRedisKeyRequest(
  val keyList: List<String>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "key_list" to bamValueOrNull(keyList),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SystemDeleteRedisKeyRequest? {
      if (json == null) return null
      return SystemDeleteRedisKeyRequest(
        keyList = readList(json.fields["key_list"]) { readString(it) },
      )
    }
  }
}
