/*
 * Carries one page of a project listing: the sessions, an offset string for the next page and a
 * has-more flag. toJson writes each property under its snake_case key, and the companion's
 * fromJson reads the same keys back, building each list item through SessionSession.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectListProjectData(
  val sessions: List<SessionSession>? = null,
  val nextOffset: String? = null,
  val hasMore: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "sessions" to sessions.bamValueOrNull(),
    "next_offset" to nextOffset.bamValueOrNull(),
    "has_more" to hasMore.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectListProjectData? {
      // A null object yields a null result rather than an instance with every field unset.
      if (json == null) return null
      return ProjectListProjectData(
        sessions = json.fields["sessions"].readList { value -> value.readObject { item -> SessionSession.fromJson(item) } },
        nextOffset = json.fields["next_offset"].readString(),
        hasMore = json.fields["has_more"].readBoolean(),
      )
    }
  }
}
