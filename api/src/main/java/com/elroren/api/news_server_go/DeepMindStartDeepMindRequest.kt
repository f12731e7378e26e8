/*
 * Holds a start request that carries a prompt and an optional session id, and converts it to and
 * from a JSON object under the keys prompt and session_id.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeepMindStartDeepMindRequest(
  val prompt: String? = null,
  val sessionId: String? = null,
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "prompt" to prompt.bamValueOrNull(),
    "session_id" to sessionId.bamValueOrNull(),
  )

  companion object {
    // Returns null for a null object; otherwise it reads the prompt and session id from the keys
    // that toJson writes.
    fun fromJson(json: BamValue.ObjectValue?): DeepMindStartDeepMindRequest? = json?.let {
      DeepMindStartDeepMindRequest(
        prompt = it.fields["prompt"].readString(),
        sessionId = it.fields["session_id"].readString(),
      )
    }
  }
}
