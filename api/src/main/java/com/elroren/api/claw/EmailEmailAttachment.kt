/*
 * Describes one email attachment (name, content type, size, content, resource key and a nested
 * security evaluation) and maps it to and from a BamValue object; toJson and fromJson use the same
 * six snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class EmailEmailAttachment(
  val fileName: String? = null,
  val contentType: String? = null,
  val size: String? = null,
  val content: String? = null,
  val resourceKey: String? = null,
  val secureEvaluation: EmailSecureEvaluation? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "file_name" to bamValueOrNull(fileName),
      "content_type" to bamValueOrNull(contentType),
      "size" to bamInt64NumberOrNull(size),
      "content" to bamValueOrNull(content),
      "resource_key" to bamValueOrNull(resourceKey),
      "secure_evaluation" to bamValueOrNull(secureEvaluation),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): EmailEmailAttachment? =
      json?.let {
        EmailEmailAttachment(
          fileName = readString(it.fields["file_name"]),
          contentType = readString(it.fields["content_type"]),
          size = readInt64(it.fields["size"]),
          content = readString(it.fields["content"]),
          resourceKey = readString(it.fields["resource_key"]),
          secureEvaluation = readObject(it.fields["secure_evaluation"]) { item -> EmailSecureEvaluation.fromJson(item) },
        )
      }
  }
}
