/*
 * Carries a bot-info reply of tools, prompt list and model info to and from a BamValue object.
 * Like the request, it uses PascalCase keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiGetBotInfoResponse(
  val tools: List<DeveloperApiPluginApi>? = null,
  val promptList: String? = null,
  val modelInfo: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "Tools" to bamValueOrNull(tools),
    "PromptList" to bamValueOrNull(promptList),
    "ModelInfo" to bamValueOrNull(modelInfo)
  )

  companion object {
    // Tools are read as a list, and each item passes through readObject and then
    // DeveloperApiPluginApi.fromJson, so nested plugin objects parse with their own key rules. The
    // two string fields are read directly.
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetBotInfoResponse? =
      if (json == null) null else DeveloperApiGetBotInfoResponse(tools =
      readList(json.fields["Tools"]) { value ->
      readObject(value) { obj -> DeveloperApiPluginApi.fromJson(obj) } }, promptList =
      readString(json.fields["PromptList"]), modelInfo = readString(json.fields["ModelInfo"]))
  }
}
