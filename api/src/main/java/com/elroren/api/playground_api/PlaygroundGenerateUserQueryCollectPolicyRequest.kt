/*
 * Carries the bot id, developer name and contact information of a request to generate a user query
 * collection policy, and maps them to and from the JSON object model under snake_case keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** 用户查询收集策略生成请求 */
data class PlaygroundGenerateUserQueryCollectPolicyRequest(
    val botId: String? = null,
    val developerName: String? = null,
    val contactInformation: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "bot_id" to bamValueOrNull(botId),
    "developer_name" to bamValueOrNull(developerName),
    "contact_information" to bamValueOrNull(contactInformation),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PlaygroundGenerateUserQueryCollectPolicyRequest? {
      // A null object gives a null request, not one with all fields unset.
      if (json == null) return null
      return PlaygroundGenerateUserQueryCollectPolicyRequest(
        botId = readString(json.fields["bot_id"]),
        developerName = readString(json.fields["developer_name"]),
        contactInformation = readString(json.fields["contact_information"]),
      )
    }
  }
}
