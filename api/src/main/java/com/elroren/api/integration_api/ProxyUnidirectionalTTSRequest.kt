/*
 * Pairs an optional byte-array body with a project ID and converts both to and from a BamValue
 * object. The String ID is encoded as an int64 number, and parsing reads it back with readInt64.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readInt64

data class ProxyUnidirectionalTTSRequest(
  val body: ByteArray? = null,
  val projectId: String? = null
) : BamJsonSerializable {
  /**
   * The keys here, "Body" and "project_id", must match the lookups in fromJson exactly, including
   * case.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "Body" to body.bamValueOrNull(),
    "project_id" to projectId.bamInt64NumberOrNull()
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProxyUnidirectionalTTSRequest? {
      if (json == null) return null
      return ProxyUnidirectionalTTSRequest(
        body = (json.fields["Body"]).readBinary(),
        projectId = (json.fields["project_id"]).readInt64()
      )
    }
  }
}
