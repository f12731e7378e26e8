/*
 * Converts the resource embedded in a content block between the BamValue JSON tree and this data
 * class, with fromJson and toJson sharing one key set. Nested annotations are parsed by
 * SessionMCPAnnotations.fromJson through readObject.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class SessionMCPResourceContents(
  val uri: String? = null,
  val mimeType: String? = null,
  val text: String? = null,
  val blob: String? = null,
  val annotations: SessionMCPAnnotations? = null,
  val metaJson: String? = null,
): BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SessionMCPResourceContents? {
      // A null input object gives a null result rather than an instance with all fields empty.
      if (json == null) return null
      return SessionMCPResourceContents(
        uri = readString(json.fields["uri"]),
        mimeType = readString(json.fields["mimeType"]),
        text = readString(json.fields["text"]),
        blob = readString(json.fields["blob"]),
        annotations = readObject(json.fields["annotations"]) { SessionMCPAnnotations.fromJson(it) },
        metaJson = readString(json.fields["_metaJson"]),
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue {
    // metaJson is written under the underscored key _metaJson, matching what fromJson reads.
    return bamObject(
      "uri" to bamValueOrNull(uri),
      "mimeType" to bamValueOrNull(mimeType),
      "text" to bamValueOrNull(text),
      "blob" to bamValueOrNull(blob),
      "annotations" to bamValueOrNull(annotations),
      "_metaJson" to bamValueOrNull(metaJson),
    )
  }
}
