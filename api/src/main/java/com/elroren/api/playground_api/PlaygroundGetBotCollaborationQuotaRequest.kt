/*
 * Models a collaboration quota request holding a bot id, a config-only flag and an account type,
 * and maps it to and from a BamValue object. The keys in fromJson and toJson match, so renaming a
 * key means changing both.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class PlaygroundGetBotCollaborationQuotaRequest(val botId: String? = null, val onlyConfigItem: Boolean? = null, val accountType: PlaygroundCozeAccountType? = null) : BamJsonSerializable {
    companion object {
        /**
         * Returns null only for a null object. Otherwise the account type is parsed by
         * PlaygroundCozeAccountType.fromJson, and the other two keys go through the plain read
         * helpers.
         */
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetBotCollaborationQuotaRequest? {
            if (json == null) return null
            return PlaygroundGetBotCollaborationQuotaRequest(
                botId = readString(json.fields["bot_id"]),
                onlyConfigItem = readBoolean(json.fields["only_config_item"]),
                accountType = PlaygroundCozeAccountType.fromJson(json.fields["account_type"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "bot_id" to botId.bamValueOrNull(),
            "only_config_item" to onlyConfigItem.bamValueOrNull(),
            "account_type" to accountType.bamValueOrNull()
        )
    }
}
