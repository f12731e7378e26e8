/*
 * Models the body sent to update a playground agent, with every field optional, and maps it to and
 * from a JSON object. toJson writes each property under a snake_case key through bamValueOrNull.
 * fromJson reads the same keys back and hands the nested position, the work info and each intent
 * to those types' own fromJson. Both methods use one set of keys, so a key renamed in one must be
 * renamed in the other.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so an instance can be built with only some fields set.
 */
public data class PlaygroundUpdateAgentRequest(
  public val id: String? = null,
  public val referenceId: String? = null,
  public val currentVersion: String? = null,
  public val spaceId: String? = null,
  public val botId: String? = null,
  public val baseCommitVersion: String? = null,
  public val name: String? = null,
  public val description: String? = null,
  public val position: PlaygroundAgentPosition? = null,
  public val iconUri: String? = null,
  public val intents: List<PlaygroundIntentApi>? = null,
  public val workInfo: PlaygroundAgentWorkInfoApi? = null,
  public val isDelete: Boolean? = null,
) : BamJsonSerializable {
  /**
   * Key order here follows the constructor order, and each key is the snake_case form of its
   * property, such as baseCommitVersion becoming base_commit_version.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to bamValueOrNull(id),
    "reference_id" to bamValueOrNull(referenceId),
    "current_version" to bamValueOrNull(currentVersion),
    "space_id" to bamValueOrNull(spaceId),
    "bot_id" to bamValueOrNull(botId),
    "base_commit_version" to bamValueOrNull(baseCommitVersion),
    "name" to bamValueOrNull(name),
    "description" to bamValueOrNull(description),
    "position" to bamValueOrNull(position),
    "icon_uri" to bamValueOrNull(iconUri),
    "intents" to bamValueOrNull(intents),
    "work_info" to bamValueOrNull(workInfo),
    "is_delete" to bamValueOrNull(isDelete),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PlaygroundUpdateAgentRequest? {
      // A null input yields null rather than an empty request.
      json ?: return null
      return PlaygroundUpdateAgentRequest(
        id = json.fields["id"].readString(),
        referenceId = json.fields["reference_id"].readString(),
        currentVersion = json.fields["current_version"].readString(),
        spaceId = json.fields["space_id"].readString(),
        botId = json.fields["bot_id"].readString(),
        baseCommitVersion = json.fields["base_commit_version"].readString(),
        name = json.fields["name"].readString(),
        description = json.fields["description"].readString(),
        position = json.fields["position"].readObject { PlaygroundAgentPosition.fromJson(it) },
        iconUri = json.fields["icon_uri"].readString(),
        intents = json.fields["intents"].readList { it.readObject { PlaygroundIntentApi.fromJson(it) } },
        workInfo = json.fields["work_info"].readObject { PlaygroundAgentWorkInfoApi.fromJson(it) },
        isDelete = json.fields["is_delete"].readBoolean(),
      )
    }
  }
}
