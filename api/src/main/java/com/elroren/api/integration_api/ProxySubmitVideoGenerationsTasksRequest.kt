/*
 * Pairs an optional byte-array body with a project ID and converts both to and from a BamValue
 * object. The ID is held as a String but is written and read as a 64-bit number under
 * "project_id".
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readInt64

data class ProxySubmitVideoGenerationsTasksRequest(
  val body: ByteArray? = null,
  val projectId: String? = null
) : BamJsonSerializable {
  /**
   * Key spellings differ in case, "Body" versus "project_id", and fromJson looks up exactly these
   * two strings.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "Body" to body.bamValueOrNull(),
    "project_id" to projectId.bamInt64NumberOrNull()
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProxySubmitVideoGenerationsTasksRequest? {
      if (json == null) return null
      return ProxySubmitVideoGenerationsTasksRequest(
        body = (json.fields["Body"]).readBinary(),
        projectId = (json.fields["project_id"]).readInt64()
      )
    }
  }
}
