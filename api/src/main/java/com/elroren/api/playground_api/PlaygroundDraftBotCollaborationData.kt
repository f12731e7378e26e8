/*
 * Carries a draft bot's creator, its collaborators and a map of collaborator roles, converting
 * them to and from a BamValue object. The creator and each list element are parsed with
 * PlaygroundCreator.fromJson through readObject. collaborator_roles stays as raw BamValue entries
 * read by readJsonObject and is not decoded further.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject

data class PlaygroundDraftBotCollaborationData(
  val creator: PlaygroundCreator? = null,
  val collaborationList: List<PlaygroundCreator>? = null,
  val collaboratorRoles: Map<String, BamValue>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "creator" to bamValueOrNull(creator),
      "collaboration_list" to bamValueOrNull(collaborationList),
      "collaborator_roles" to bamValueOrNull(collaboratorRoles),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundDraftBotCollaborationData? {
      if (json == null) return null
      // The list reader applies readObject to every element, so each collaborator is parsed the
      // same way as the single creator.
      return PlaygroundDraftBotCollaborationData(
          creator = readObject(json.fields["creator"]) { value -> PlaygroundCreator.fromJson(value) },
          collaborationList = readList(json.fields["collaboration_list"]) { value ->
              readObject(value) { v -> PlaygroundCreator.fromJson(v) }
            },
          collaboratorRoles = readJsonObject(json.fields["collaborator_roles"]),
        )
    }
  }
}
