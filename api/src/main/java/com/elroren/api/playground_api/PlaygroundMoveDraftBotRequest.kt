/*
 * Describes a request to move a draft bot from one space to another with a chosen move action. It
 * is serialized to and from a BAM object under fixed keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class PlaygroundMoveDraftBotRequest(
    public val botId: String? = null,

    // 移动到的空间ID
    public val targetSpaceId: String? = null,

    // 移动前的空间ID
    public val fromSpaceId: String? = null,

    // 移动动作
    public val moveAction: PlaygroundMoveAction? = null,
) : BamJsonSerializable {
    /**
     * toJson and fromJson use the same keys, including the mixed-case "target_spaceId" and
     * "from_spaceId", so the two must change together.
     */
    public override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "bot_id" to bamValueOrNull(botId),
            "target_spaceId" to bamValueOrNull(targetSpaceId),
            "from_spaceId" to bamValueOrNull(fromSpaceId),
            "move_action" to bamValueOrNull(moveAction)
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PlaygroundMoveDraftBotRequest? {
            if (json == null) return null
            return PlaygroundMoveDraftBotRequest(
                botId = readString(json.fields["bot_id"]),
                targetSpaceId = readString(json.fields["target_spaceId"]),
                fromSpaceId = readString(json.fields["from_spaceId"]),
                moveAction = PlaygroundMoveAction.fromJson(json.fields["move_action"])
            )
        }
    }
}
