/*
 * Holds a work record's sections, mostly text, and converts it to and from the BAM object form,
 * mapping each camelCase property to a snake_case key. toJson writes every property under its key
 * through bamValueOrNull, and fromJson reads the same keys back. fromJson uses readString for text
 * and readObject, with the nested type's own fromJson, for the three structured members. The two
 * key lists must stay in step: a key spelled differently in one of them means that value is not
 * carried through a round trip.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so an instance can be built with only the sections that are
 * known.
 */
data class DeveloperApiWorkInfo(
  val messageInfo: String? = null,
  val prompt: String? = null,
  val variable: String? = null,
  val otherInfo: String? = null,
  val historyInfo: String? = null,
  val tools: String? = null,
  val systemInfoAll: String? = null,
  val dataset: String? = null,
  val onboarding: String? = null,
  val profileMemory: String? = null,
  val tableInfo: String? = null,
  val workflow: String? = null,
  val task: String? = null,
  val suggestReply: String? = null,
  val tts: String? = null,
  val backgroundImageInfoList: String? = null,
  val shortcuts: ShortcutCommandShortcutStruct? = null,
  val hookInfo: String? = null,
  val userQueryCollectConf: DeveloperApiUserQueryCollectConf? = null,
  val layoutInfo: DeveloperApiLayoutInfo? = null
) : BamJsonSerializable {
  /**
   * Builds the object with all twenty keys in a fixed order; each value goes through
   * bamValueOrNull, so a null property is handed to it here rather than skipped.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "message_info" to bamValueOrNull(messageInfo),
    "prompt" to bamValueOrNull(prompt),
    "variable" to bamValueOrNull(variable),
    "other_info" to bamValueOrNull(otherInfo),
    "history_info" to bamValueOrNull(historyInfo),
    "tools" to bamValueOrNull(tools),
    "system_info_all" to bamValueOrNull(systemInfoAll),
    "dataset" to bamValueOrNull(dataset),
    "onboarding" to bamValueOrNull(onboarding),
    "profile_memory" to bamValueOrNull(profileMemory),
    "table_info" to bamValueOrNull(tableInfo),
    "workflow" to bamValueOrNull(workflow),
    "task" to bamValueOrNull(task),
    "suggest_reply" to bamValueOrNull(suggestReply),
    "tts" to bamValueOrNull(tts),
    "background_image_info_list" to bamValueOrNull(backgroundImageInfoList),
    "shortcuts" to bamValueOrNull(shortcuts),
    "hook_info" to bamValueOrNull(hookInfo),
    "user_query_collect_conf" to bamValueOrNull(userQueryCollectConf),
    "layout_info" to bamValueOrNull(layoutInfo),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiWorkInfo? {
      // A missing object yields null rather than an instance, while an object with no matching
      // keys yields an instance whose properties come from reading absent fields.
      if (json == null) {
        return null
      }
      // Each field is looked up by its own key. shortcuts, userQueryCollectConf and layoutInfo are
      // decoded by passing their value and the nested type's fromJson to readObject.
      return DeveloperApiWorkInfo(
        messageInfo = readString(json.fields["message_info"]),
        prompt = readString(json.fields["prompt"]),
        variable = readString(json.fields["variable"]),
        otherInfo = readString(json.fields["other_info"]),
        historyInfo = readString(json.fields["history_info"]),
        tools = readString(json.fields["tools"]),
        systemInfoAll = readString(json.fields["system_info_all"]),
        dataset = readString(json.fields["dataset"]),
        onboarding = readString(json.fields["onboarding"]),
        profileMemory = readString(json.fields["profile_memory"]),
        tableInfo = readString(json.fields["table_info"]),
        workflow = readString(json.fields["workflow"]),
        task = readString(json.fields["task"]),
        suggestReply = readString(json.fields["suggest_reply"]),
        tts = readString(json.fields["tts"]),
        backgroundImageInfoList = readString(json.fields["background_image_info_list"]),
        shortcuts = readObject(json.fields["shortcuts"], ShortcutCommandShortcutStruct::fromJson),
        hookInfo = readString(json.fields["hook_info"]),
        userQueryCollectConf = readObject(json.fields["user_query_collect_conf"], DeveloperApiUserQueryCollectConf::fromJson),
        layoutInfo = readObject(json.fields["layout_info"], DeveloperApiLayoutInfo::fromJson),
      )
    }
  }
}
