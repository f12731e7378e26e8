/*
 * Holds a list of shot video infos and a total, and converts both to and from a BamValue object.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

public data class AgentVideoResult(
  public val shotVideoInfoList: List<AgentShotVideoInfo>? = null,
  public val total: String? = null,
) : BamJsonSerializable {
  /**
   * total is a String, but it is written with bamInt64NumberOrNull rather than bamValueOrNull.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "shot_video_info_list" to bamValueOrNull(this.shotVideoInfoList),
    "total" to bamInt64NumberOrNull(this.total),
  )

  public companion object {
    // Reads total with readInt64 to match how it is written. Each list element is read as an
    // object and passed to AgentShotVideoInfo.fromJson. The nested lambda parameters named value
    // each shadow the outer one.
    public fun fromJson(json: BamValue.ObjectValue?): AgentVideoResult? = json?.let { value ->
      AgentVideoResult(
        shotVideoInfoList = readList(value.fields["shot_video_info_list"]) { value -> readObject(value) { value -> AgentShotVideoInfo.fromJson(value) } },
        total = readInt64(value.fields["total"]),
      )
    }
  }
}
