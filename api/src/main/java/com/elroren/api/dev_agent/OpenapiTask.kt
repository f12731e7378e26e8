/*
 * Models a task as a JSON object with id, kind, metadata and status, converting in both directions
 * through the BamValue tree. Nested metadata and status are handled by their own types' toJson and
 * fromJson.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpenapiTask(
  val id: String? = null,
  val kind: String? = null,
  val metadata: OpenapiMetadata? = null,
  val status: OpenapiTaskStatus? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to bamValueOrNull(id),
    "kind" to bamValueOrNull(kind),
    "metadata" to bamValueOrNull(metadata),
    "status" to bamValueOrNull(status),
  )

  companion object {
    // Returns null only for a null object; each field is read separately by its helper, and a
    // missing key does not stop the others being read.
    fun fromJson(json: BamValue.ObjectValue?): OpenapiTask? {
      if (json == null) return null
      return OpenapiTask(
        id = readString(json.fields["id"]),
        kind = readString(json.fields["kind"]),
        metadata = readObject(json.fields["metadata"]) { OpenapiMetadata.fromJson(it) },
        status = readObject(json.fields["status"]) { OpenapiTaskStatus.fromJson(it) },
      )
    }
  }
}
