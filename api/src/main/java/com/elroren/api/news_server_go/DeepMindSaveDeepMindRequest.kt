/*
 * Holds a save request that pairs a session id with a title, and converts it to and from a JSON
 * object under the keys session_id and title.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeepMindSaveDeepMindRequest(
  val sessionId: String? = null,
  val title: String? = null,
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "session_id" to sessionId.bamValueOrNull(),
    "title" to title.bamValueOrNull(),
  )

  companion object {
    // Returns null for a null object; otherwise it reads each field from the key that toJson
    // writes.
    fun fromJson(json: BamValue.ObjectValue?): DeepMindSaveDeepMindRequest? = json?.let {
      DeepMindSaveDeepMindRequest(
        sessionId = it.fields["session_id"].readString(),
        title = it.fields["title"].readString(),
      )
    }
  }
}
