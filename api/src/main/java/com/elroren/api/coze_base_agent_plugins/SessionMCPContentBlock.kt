/*
 * Converts one content block of a session tool-call result between the BamValue JSON tree and a
 * Kotlin data class. fromJson and toJson use the same keys, so a field added to one must be added
 * to the other for a round trip to keep it.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every field is nullable with a null default, so any missing key simply leaves its field null.
 */
data class SessionMCPContentBlock(
  val type: String? = null,
  val text: String? = null,
  val data: String? = null,
  val mimeType: String? = null,
  val uri: String? = null,
  val name: String? = null,
  val title: String? = null,
  val description: String? = null,
  val size: String? = null,
  val resource: SessionMCPResourceContents? = null,
  val annotations: SessionMCPAnnotations? = null,
  val metaJson: String? = null,
): BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SessionMCPContentBlock? {
      if (json == null) return null
      // size is kept as a String yet read with readInt64 and written with bamInt64NumberOrNull, so
      // it travels as a 64-bit number. metaJson maps to the underscored key _metaJson, and the
      // nested resource and annotations objects are parsed by their own fromJson.
      return SessionMCPContentBlock(
        type = readString(json.fields["type"]),
        text = readString(json.fields["text"]),
        data = readString(json.fields["data"]),
        mimeType = readString(json.fields["mimeType"]),
        uri = readString(json.fields["uri"]),
        name = readString(json.fields["name"]),
        title = readString(json.fields["title"]),
        description = readString(json.fields["description"]),
        size = readInt64(json.fields["size"]),
        resource = readObject(json.fields["resource"]) { SessionMCPResourceContents.fromJson(it) },
        annotations = readObject(json.fields["annotations"]) { SessionMCPAnnotations.fromJson(it) },
        metaJson = readString(json.fields["_metaJson"]),
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "type" to bamValueOrNull(type),
      "text" to bamValueOrNull(text),
      "data" to bamValueOrNull(data),
      "mimeType" to bamValueOrNull(mimeType),
      "uri" to bamValueOrNull(uri),
      "name" to bamValueOrNull(name),
      "title" to bamValueOrNull(title),
      "description" to bamValueOrNull(description),
      "size" to bamInt64NumberOrNull(size),
      "resource" to bamValueOrNull(resource),
      "annotations" to bamValueOrNull(annotations),
      "_metaJson" to bamValueOrNull(metaJson),
    )
  }
}
