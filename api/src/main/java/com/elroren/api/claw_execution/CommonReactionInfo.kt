/*
 * Holds one reaction, with its claw ID, time and read state, and converts it to and from a
 * BamValue object. The ID and time are strings sent through the int64 helpers.
 */
package com.elroren.api.claw_execution

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class CommonReactionInfo(
  val clawId: String? = null,
  val reactionTime: String? = null,
  val reactionContent: CommonReactionContent? = null,
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue = bamObject(
        "claw_id" to bamInt64NumberOrNull(clawId),
        "reaction_time" to bamInt64NumberOrNull(reactionTime),
        "reaction_content" to bamValueOrNull(reactionContent),
    )

  companion object {
    // A reaction_content number outside 1 to 3 leaves reactionContent null, while the other fields
    // still load.
    fun fromJson(json: BamValue.ObjectValue?): CommonReactionInfo? = json?.let { obj ->
        CommonReactionInfo(
          readInt64(obj.fields["claw_id"] ),
          readInt64(obj.fields["reaction_time"] ),
          CommonReactionContent.fromJson(obj.fields["reaction_content"] ),
        )
      }
  }
}
