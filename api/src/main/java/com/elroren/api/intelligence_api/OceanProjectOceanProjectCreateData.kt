/*
 * Holds a single project id and converts it to and from a BamValue object under the project_id
 * key.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OceanProjectOceanProjectCreateData(
  val projectId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "project_id" to bamValueOrNull(projectId)
    )

  companion object {
    // A null object yields null rather than an instance with a null projectId.
    fun fromJson(json: BamValue.ObjectValue?): OceanProjectOceanProjectCreateData? = if (json == null) null else OceanProjectOceanProjectCreateData(
        projectId = readString(json.fields["project_id"])
      )
  }
}
