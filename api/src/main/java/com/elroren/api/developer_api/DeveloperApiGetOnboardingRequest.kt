/*
 * Holds the two inputs of an onboarding request, a bot id and a bot prompt. It converts them to
 * and from a BamValue object under the keys bot_id and bot_prompt.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiGetOnboardingRequest(
    val botId: String? = null,
    val botPrompt: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "bot_id" to bamValueOrNull(botId),
            "bot_prompt" to bamValueOrNull(botPrompt),
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetOnboardingRequest? {
            // Only a null object returns null. Each key is read separately, so one field can be
            // set while the other is not.
            val value = json ?: return null
            return DeveloperApiGetOnboardingRequest(
                botId = readString(value.fields["bot_id"]),
                botPrompt = readString(value.fields["bot_prompt"]),
            )
        }
    }
}
