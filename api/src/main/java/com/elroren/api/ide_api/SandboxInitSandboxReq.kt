/*
 * Converts the sandbox-init request between a Kotlin data class and a BamValue JSON object. toJson
 * writes each property under its wire key, and fromJson reads the same keys back, so the two key
 * lists must be kept in step.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class SandboxInitSandboxReq(
  val projectId: String? = null,
  val xDevboxCliEnv: String? = null,
  val source: String? = null,
) : BamJsonSerializable {
  /**
   * projectId is held as a String but written with bamInt64NumberOrNull, and fromJson reads it
   * back with readInt64.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_id" to projectId.bamInt64NumberOrNull(),
    "x-devbox-cli-env" to xDevboxCliEnv.bamValueOrNull(),
    "source" to source.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SandboxInitSandboxReq? {
      if (json == null) {
        // A null object yields null rather than an instance whose fields are all null.
        return null
      }

      return SandboxInitSandboxReq(
        projectId = json.fields["project_id"].readInt64(),
        xDevboxCliEnv = json.fields["x-devbox-cli-env"].readString(),
        source = json.fields["source"].readString(),
      )
    }
  }
}
