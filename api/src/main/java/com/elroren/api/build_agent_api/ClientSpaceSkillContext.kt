/*
 * Converts a skill context, a nullable list of skill-file entries, to and from a BamValue object
 * under the "files" key. Each list item is decoded by passing it through readObject to
 * ClientSpaceSkillFile.fromJson.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ClientSpaceSkillContext(
  val files: List<ClientSpaceSkillFile>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "files" to bamValueOrNull(files),
  )

  companion object {
    @Suppress("FunctionName")
    fun fromJson(json: BamValue.ObjectValue?): ClientSpaceSkillContext? {
      // A null input gives a null context, not a context whose files is null.
      if (json == null) return null
      return ClientSpaceSkillContext(
        files = readList(json.fields["files"]) { item ->
          readObject(item) { ClientSpaceSkillFile.fromJson(it) }
        },
      )
    }
  }
}
