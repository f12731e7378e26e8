/*
 * Holds an attachment's three optional strings and converts it to and from a BamValue object under
 * the keys "uri", "name" and "url".
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BehaviourSpaceMessageAttachment(
  val uri: String? = null,
  val name: String? = null,
  val url: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject("uri" to bamValueOrNull(this.uri), "name" to bamValueOrNull(this.name), "url" to bamValueOrNull(this.url))

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BehaviourSpaceMessageAttachment? {
      if (json == null) return null
      // Each field is read on its own from a map lookup that is null for an absent key, so keys
      // are not checked against one another.
      return BehaviourSpaceMessageAttachment(uri = readString(json.fields["uri"]), name = readString(json.fields["name"]), url = readString(json.fields["url"]))
    }
  }
}
