/*
 * Carries the data of one tool call as a data class whose fields all default to null, and converts
 * it to and from a BamValue object keyed by snake_case names. toJson and fromJson use the same
 * fourteen keys, so a key renamed in one must be renamed in the other for a round trip to keep the
 * field. The nested file goes through AgentFileResult's own fromJson, and imageNums is held as a
 * Double.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/** 工具调用数据 */
public data class AgentToolUseData(
  /** 工具类型 */
  public val toolType: String? = null,
  /** 工具名称 */
  public val toolName: String? = null,
  /** 工具调用id */
  public val toolCallId: String? = null,
  /** action名称 */
  public val actionName: String? = null,
  /** 工具入参 */
  public val arguments: String? = null,
  /** 工具出参 */
  public val content: String? = null,
  /** 工具id */
  public val toolId: String? = null,
  public val imageNums: Double? = null,
  public val file: AgentFileResult? = null,
  public val showContent: String? = null,
  public val showIcon: String? = null,
  public val showType: String? = null,
  public val detailToSummary: String? = null,
  public val showDirectly: Boolean? = null,
) : BamJsonSerializable {
  /**
   * Writes every field under its snake_case key through bamValueOrNull, including the nested file
   * object and the Double imageNums.
   */
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "tool_type" to bamValueOrNull(this.toolType),
    "tool_name" to bamValueOrNull(this.toolName),
    "tool_call_id" to bamValueOrNull(this.toolCallId),
    "action_name" to bamValueOrNull(this.actionName),
    "arguments" to bamValueOrNull(this.arguments),
    "content" to bamValueOrNull(this.content),
    "tool_id" to bamValueOrNull(this.toolId),
    "image_nums" to bamValueOrNull(this.imageNums),
    "file" to bamValueOrNull(this.file),
    "show_content" to bamValueOrNull(this.showContent),
    "show_icon" to bamValueOrNull(this.showIcon),
    "show_type" to bamValueOrNull(this.showType),
    "detail_to_summary" to bamValueOrNull(this.detailToSummary),
    "show_directly" to bamValueOrNull(this.showDirectly),
  )

  public companion object {
    // Returns null only when json is null. A key missing from fields gives null from the map
    // lookup, and that null is what reaches the matching read helper. In the file line the lambda
    // parameter value shadows the outer value, so inside that lambda it names the nested file
    // object, not the whole tool-use object.
    public fun fromJson(json: BamValue.ObjectValue?): AgentToolUseData? = json?.let { value ->
      AgentToolUseData(
        toolType = readString(value.fields["tool_type"]),
        toolName = readString(value.fields["tool_name"]),
        toolCallId = readString(value.fields["tool_call_id"]),
        actionName = readString(value.fields["action_name"]),
        arguments = readString(value.fields["arguments"]),
        content = readString(value.fields["content"]),
        toolId = readString(value.fields["tool_id"]),
        imageNums = readDouble(value.fields["image_nums"]),
        file = readObject(value.fields["file"]) { value -> AgentFileResult.fromJson(value) },
        showContent = readString(value.fields["show_content"]),
        showIcon = readString(value.fields["show_icon"]),
        showType = readString(value.fields["show_type"]),
        detailToSummary = readString(value.fields["detail_to_summary"]),
        showDirectly = readBoolean(value.fields["show_directly"]),
      )
    }
  }
}
