/*
 * Models one result record from an agent tool call as a set of optional fields, and converts it to
 * and from a BamValue object tree keyed by snake_case names. toJson writes each property under its
 * key through bamValueOrNull. The companion fromJson reads the same keys back. It uses readString
 * or readBoolean for scalar values, and readObject with the nested type's own fromJson for
 * sub-objects. The two key lists must be kept in step, because a key written by one side but not
 * read by the other does not survive a round trip.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a caller can set only the fields a given
 * tool produces, for example AgentToolResultData(toolName = ..., content = ...), while data class
 * equality still compares every field.
 */
data class AgentToolResultData(
  val toolType: String? = null,
  val toolName: String? = null,
  val toolCallId: String? = null,
  val content: String? = null,
  val search: AgentSearchResult? = null,
  val terminal: AgentTerminalResult? = null,
  val code: AgentCodeResult? = null,
  val file: AgentFileResult? = null,
  val browser: AgentBrowserStepResult? = null,
  val result: String? = null,
  val plan: AgentPlanUpdateData? = null,
  val ppt: AgentPPTResult? = null,
  val toolId: String? = null,
  val scheduleTask: AgentScheduleTaskData? = null,
  val htmlPlan: AgentHtmlPlan? = null,
  val doc: AgentDocResult? = null,
  val coverResult: String? = null,
  val showContent: String? = null,
  val detailToSummary: String? = null,
  val expandDetail: Boolean? = null,
  val queueProgress: AgentQueueProgress? = null,
  val longTermPlan: AgentLongTermPlan? = null,
  val longTermPlanConfirmCard: AgentLongTermPlanConfirmCard? = null,
  val showRightIcon: AgentIcon? = null,
  val showRightText: AgentText? = null,
  val hideDetail: Boolean? = null,
  val video: AgentVideoResult? = null,
  val audio: AgentAudioResult? = null,
  val consumeInfo: AgentConsumeInfo? = null,
) : BamJsonSerializable {
  /**
   * Maps each property to the snake_case form of its name, for example toolCallId to
   * "tool_call_id" and scheduleTask to "schedule_task". How a null property is represented in the
   * output is left to bamValueOrNull. Nested result objects are handed to bamValueOrNull as they
   * are, not converted here first.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "tool_type" to bamValueOrNull(toolType),
    "tool_name" to bamValueOrNull(toolName),
    "tool_call_id" to bamValueOrNull(toolCallId),
    "content" to bamValueOrNull(content),
    "search" to bamValueOrNull(search),
    "terminal" to bamValueOrNull(terminal),
    "code" to bamValueOrNull(code),
    "file" to bamValueOrNull(file),
    "browser" to bamValueOrNull(browser),
    "result" to bamValueOrNull(result),
    "plan" to bamValueOrNull(plan),
    "ppt" to bamValueOrNull(ppt),
    "tool_id" to bamValueOrNull(toolId),
    "schedule_task" to bamValueOrNull(scheduleTask),
    "html_plan" to bamValueOrNull(htmlPlan),
    "doc" to bamValueOrNull(doc),
    "cover_result" to bamValueOrNull(coverResult),
    "show_content" to bamValueOrNull(showContent),
    "detail_to_summary" to bamValueOrNull(detailToSummary),
    "expand_detail" to bamValueOrNull(expandDetail),
    "queue_progress" to bamValueOrNull(queueProgress),
    "long_term_plan" to bamValueOrNull(longTermPlan),
    "long_term_plan_confirm_card" to bamValueOrNull(longTermPlanConfirmCard),
    "show_right_icon" to bamValueOrNull(showRightIcon),
    "show_right_text" to bamValueOrNull(showRightText),
    "hide_detail" to bamValueOrNull(hideDetail),
    "video" to bamValueOrNull(video),
    "audio" to bamValueOrNull(audio),
    "consume_info" to bamValueOrNull(consumeInfo),
  )

  companion object {
    // Takes a nullable object so a caller can pass a missing nested value straight through. A null
    // input yields null rather than an instance with every field empty.
    fun fromJson(json: BamValue.ObjectValue?): AgentToolResultData? {
      if (json == null) return null
      // Each field is looked up in json.fields by key. What a missing key or a value of the wrong
      // kind turns into is decided by readString, readBoolean and readObject. readObject gets the
      // nested type's fromJson as its converter, so "search" is parsed by
      // AgentSearchResult.fromJson and "consume_info" by AgentConsumeInfo.fromJson. Every key here
      // must match its spelling in toJson, including long ones such as
      // "long_term_plan_confirm_card".
      return AgentToolResultData(
        toolType = readString(json.fields["tool_type"]),
        toolName = readString(json.fields["tool_name"]),
        toolCallId = readString(json.fields["tool_call_id"]),
        content = readString(json.fields["content"]),
        search = readObject(json.fields["search"], AgentSearchResult::fromJson),
        terminal = readObject(json.fields["terminal"], AgentTerminalResult::fromJson),
        code = readObject(json.fields["code"], AgentCodeResult::fromJson),
        file = readObject(json.fields["file"], AgentFileResult::fromJson),
        browser = readObject(json.fields["browser"], AgentBrowserStepResult::fromJson),
        result = readString(json.fields["result"]),
        plan = readObject(json.fields["plan"], AgentPlanUpdateData::fromJson),
        ppt = readObject(json.fields["ppt"], AgentPPTResult::fromJson),
        toolId = readString(json.fields["tool_id"]),
        scheduleTask = readObject(json.fields["schedule_task"], AgentScheduleTaskData::fromJson),
        htmlPlan = readObject(json.fields["html_plan"], AgentHtmlPlan::fromJson),
        doc = readObject(json.fields["doc"], AgentDocResult::fromJson),
        coverResult = readString(json.fields["cover_result"]),
        showContent = readString(json.fields["show_content"]),
        detailToSummary = readString(json.fields["detail_to_summary"]),
        expandDetail = readBoolean(json.fields["expand_detail"]),
        queueProgress = readObject(json.fields["queue_progress"], AgentQueueProgress::fromJson),
        longTermPlan = readObject(json.fields["long_term_plan"], AgentLongTermPlan::fromJson),
        longTermPlanConfirmCard = readObject(json.fields["long_term_plan_confirm_card"], AgentLongTermPlanConfirmCard::fromJson),
        showRightIcon = readObject(json.fields["show_right_icon"], AgentIcon::fromJson),
        showRightText = readObject(json.fields["show_right_text"], AgentText::fromJson),
        hideDetail = readBoolean(json.fields["hide_detail"]),
        video = readObject(json.fields["video"], AgentVideoResult::fromJson),
        audio = readObject(json.fields["audio"], AgentAudioResult::fromJson),
        consumeInfo = readObject(json.fields["consume_info"], AgentConsumeInfo::fromJson),
      )
    }
  }
}
