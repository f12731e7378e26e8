/*
 * Maps the developer API's bind-connector reply between a Kotlin data class and a BamValue object
 * tree. toJson writes each property under a snake_case key, and the companion fromJson reads the
 * same keys back, so both key lists must change together when a field is added or renamed. Every
 * property is nullable with a null default, so a partly filled reply can still be built.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class DeveloperApiBindConnectorResponse(
    val code: String? = null,
    val msg: String? = null,
    val bindId: String? = null,
    val bindBotId: String? = null,
    val bindBotName: String? = null,
    val bindSpaceId: String? = null,
    val encryptState: String? = null,
    val clientId: String? = null,
    val authParams: Map<String, BamValue>? = null,
    val bindAgentType: String? = null,
) : BamJsonSerializable {
    /**
     * code and bind_agent_type are held as String in memory but go through the int64 helpers,
     * unlike the other text fields, so their wire form depends on those helpers rather than on a
     * plain string value.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
        "bind_id" to bamValueOrNull(this.bindId),
        "bind_bot_id" to bamValueOrNull(this.bindBotId),
        "bind_bot_name" to bamValueOrNull(this.bindBotName),
        "bind_space_id" to bamValueOrNull(this.bindSpaceId),
        "encrypt_state" to bamValueOrNull(this.encryptState),
        "client_id" to bamValueOrNull(this.clientId),
        "auth_params" to bamValueOrNull(this.authParams),
        "bind_agent_type" to bamInt64NumberOrNull(this.bindAgentType)
    )
    companion object {
        // A null input gives a null result rather than an empty response, and each key is read
        // with the reader that pairs with its writer in toJson.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiBindConnectorResponse? {
            val obj = json ?: return null
            return DeveloperApiBindConnectorResponse(
                code = readInt64(obj.fields["code"]),
                msg = readString(obj.fields["msg"]),
                bindId = readString(obj.fields["bind_id"]),
                bindBotId = readString(obj.fields["bind_bot_id"]),
                bindBotName = readString(obj.fields["bind_bot_name"]),
                bindSpaceId = readString(obj.fields["bind_space_id"]),
                encryptState = readString(obj.fields["encrypt_state"]),
                clientId = readString(obj.fields["client_id"]),
                authParams = readJsonObject(obj.fields["auth_params"]),
                bindAgentType = readInt64(obj.fields["bind_agent_type"])
            )
        }
    }
}
