/*
 * Wraps one vibe project id and maps it to and from a BamValue object under the key
 * vibe_project_id. The space dev-agent import response parses it as its data field.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectImportSpaceDevAgentData(
    val vibeProjectId: String? = null
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue = bamObject(
          "vibe_project_id" to vibeProjectId.bamValueOrNull()
        )

  companion object {

    fun fromJson(json: BamValue.ObjectValue?): ProjectImportSpaceDevAgentData? {
      // Null input returns null instead of an empty instance.
      if (json == null) return null
      return ProjectImportSpaceDevAgentData(
          vibeProjectId = readString(json.fields["vibe_project_id"])
        )
    }
  }
}
