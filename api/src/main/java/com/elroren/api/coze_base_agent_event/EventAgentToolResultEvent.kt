/*
 * Holds the result of one agent tool call as an immutable value and converts it to and from a
 * BamValue object tree. toJson writes each of the thirteen properties under a snake_case key
 * through bamValueOrNull, and fromJson reads those same keys back. Nested objects are handed to
 * the fromJson of their own types, and list elements go to EventContentPart.fromJson. The two
 * methods are linked only by the key strings, so renaming a key in one but not the other breaks
 * round trips. Every property defaults to null, so an instance can be built with any subset set.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * The eight frontend properties and resultTask are independent nullable slots, and nothing here
 * requires exactly one of them to be set, so callers must check each one.
 */
public data class EventAgentToolResultEvent(
  public val toolId: String? = null,
  public val toolUseId: String? = null,
  public val content: List<EventContentPart>? = null,
  public val isError: Boolean? = null,
  public val frontendReadFile: ToolsFrontendToolResultReadFile? = null,
  public val frontendWriteFile: ToolsFrontendToolResultWriteFile? = null,
  public val frontendEditFile: ToolsFrontendToolResultEditFile? = null,
  public val frontendGenerateImage: ToolsFrontendToolResultGenerateImage? = null,
  public val frontendGenerateAudio: ToolsFrontendToolResultGenerateAudio? = null,
  public val frontendGenerateMusic: ToolsFrontendToolResultGenerateMusic? = null,
  public val frontendTask: ToolsFrontendToolResultTask? = null,
  public val frontendGenerateVideo: ToolsFrontendToolResultGenerateVideo? = null,
  public val resultTask: ToolsToolResultTask? = null,
) : BamJsonSerializable {
  /**
   * All thirteen keys are passed to bamObject, null properties included, and bamValueOrNull
   * decides how each value, null or not, is encoded.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "tool_id" to toolId.bamValueOrNull(),
    "tool_use_id" to toolUseId.bamValueOrNull(),
    "content" to content.bamValueOrNull(),
    "is_error" to isError.bamValueOrNull(),
    "frontend_read_file" to frontendReadFile.bamValueOrNull(),
    "frontend_write_file" to frontendWriteFile.bamValueOrNull(),
    "frontend_edit_file" to frontendEditFile.bamValueOrNull(),
    "frontend_generate_image" to frontendGenerateImage.bamValueOrNull(),
    "frontend_generate_audio" to frontendGenerateAudio.bamValueOrNull(),
    "frontend_generate_music" to frontendGenerateMusic.bamValueOrNull(),
    "frontend_task" to frontendTask.bamValueOrNull(),
    "frontend_generate_video" to frontendGenerateVideo.bamValueOrNull(),
    "result_task" to resultTask.bamValueOrNull(),
  )

  public companion object {
    // A null input gives null. Otherwise each key is read by the helper matching its type, and
    // this method adds no check or exception of its own, so a missing or mistyped value becomes
    // whatever that helper yields.
    public fun fromJson(json: BamValue.ObjectValue?): EventAgentToolResultEvent? {
      if (json == null) {
        return null
      }
      // content is read in two layers: readList walks the array and readObject turns each element
      // into an EventContentPart.
      return EventAgentToolResultEvent(
        toolId = json.fields["tool_id"].readString(),
        toolUseId = json.fields["tool_use_id"].readString(),
        content = json.fields["content"].readList { value -> value.readObject { value -> EventContentPart.fromJson(value) } },
        isError = json.fields["is_error"].readBoolean(),
        frontendReadFile = json.fields["frontend_read_file"].readObject { value -> ToolsFrontendToolResultReadFile.fromJson(value) },
        frontendWriteFile = json.fields["frontend_write_file"].readObject { value -> ToolsFrontendToolResultWriteFile.fromJson(value) },
        frontendEditFile = json.fields["frontend_edit_file"].readObject { value -> ToolsFrontendToolResultEditFile.fromJson(value) },
        frontendGenerateImage = json.fields["frontend_generate_image"].readObject { value -> ToolsFrontendToolResultGenerateImage.fromJson(value) },
        frontendGenerateAudio = json.fields["frontend_generate_audio"].readObject { value -> ToolsFrontendToolResultGenerateAudio.fromJson(value) },
        frontendGenerateMusic = json.fields["frontend_generate_music"].readObject { value -> ToolsFrontendToolResultGenerateMusic.fromJson(value) },
        frontendTask = json.fields["frontend_task"].readObject { value -> ToolsFrontendToolResultTask.fromJson(value) },
        frontendGenerateVideo = json.fields["frontend_generate_video"].readObject { value -> ToolsFrontendToolResultGenerateVideo.fromJson(value) },
        resultTask = json.fields["result_task"].readObject { value -> ToolsToolResultTask.fromJson(value) },
      )
    }
  }
}
