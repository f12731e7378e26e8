/*
 * Holds a bot id, a check_not_pass flag and its message, and maps them to and from a BamValue
 * object under three snake_case keys that toJson and fromJson must keep in step.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * Every property defaults to null, so any subset can be set.
 */
data class DeveloperApiDraftBotCreateData(
    val botId: String? = null,
    val checkNotPass: Boolean? = null,
    val checkNotPassMsg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "bot_id" to bamValueOrNull(botId),
            "check_not_pass" to bamValueOrNull(checkNotPass),
            "check_not_pass_msg" to bamValueOrNull(checkNotPassMsg),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDraftBotCreateData? {
            // A null object returns null; otherwise each field is read from its own key.
            if (json == null) return null
            return DeveloperApiDraftBotCreateData(
                botId = readString(json.fields["bot_id"]),
                checkNotPass = readBoolean(json.fields["check_not_pass"]),
                checkNotPassMsg = readString(json.fields["check_not_pass_msg"]),
            )
        }
    }
}
