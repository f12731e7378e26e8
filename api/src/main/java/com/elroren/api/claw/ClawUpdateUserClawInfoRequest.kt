/*
 * Builds the update sent for a user's claw info: the claw id, a named file with its raw bytes, and
 * a model name. Each property pairs with one snake_case key, so the request can be written out and
 * parsed back.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ClawUpdateUserClawInfoRequest(
  val clawId: String? = null,
  val fileName: String? = null,
  val fileContent: ByteArray? = null,
  val modelName: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "claw_id" to bamInt64NumberOrNull(clawId),
    "file_name" to bamValueOrNull(fileName),
    "file_content" to bamValueOrNull(fileContent),
    "model_name" to bamValueOrNull(modelName)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ClawUpdateUserClawInfoRequest? = json?.let {
      ClawUpdateUserClawInfoRequest(
        clawId = readInt64(it.fields["claw_id"]),
        fileName = readString(it.fields["file_name"]),
        fileContent = readBinary(it.fields["file_content"]),
        modelName = readString(it.fields["model_name"])
      )
    }
  }
}
