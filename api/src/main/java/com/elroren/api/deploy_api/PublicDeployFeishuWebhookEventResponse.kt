/*
 * Carries one optional challenge string to and from the shared BamValue object form, and toJson
 * and fromJson both use the "challenge" key.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicDeployFeishuWebhookEventResponse(
    val challenge: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "challenge" to challenge.bamValueOrNull(),
    )

    companion object {
        // Null input gives null; otherwise the string is read back with readString, so the key
        // here must stay the same as the one in toJson.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployFeishuWebhookEventResponse? {
            if (json == null) return null
            return PublicDeployFeishuWebhookEventResponse(
                challenge = json.fields["challenge"].readString(),
            )
        }
    }
}
