/*
 * Holds the url and uri of an audio content item and converts them to and from a BamValue object
 * under the keys url and uri.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class EventAudioContent(
  val url: String? = null,
  val uri: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "url" to bamValueOrNull(this.url),
    "uri" to bamValueOrNull(this.uri),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): EventAudioContent? {
      // A null object gives a null result rather than an empty item.
      json ?: return null
      return EventAudioContent(
        url = readString(json.fields["url"]),
        uri = readString(json.fields["uri"]),
      )
    }
  }
}
