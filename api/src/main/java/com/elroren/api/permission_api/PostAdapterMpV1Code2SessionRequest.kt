/*
 * Holds eight optional request fields: bot, app and connector ids, a code, a with_userinfo flag,
 * and execution and agent settings. It converts them to and from a BamValue object. toJson and
 * fromJson share the same snake_case keys, so a key added or renamed in one must change in the
 * other.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class PostAdapterMpV1Code2SessionRequest(
    public val botId: String? = null,
    public val appId: String? = null,
    public val connectorId: String? = null,
    public val code: String? = null,
    public val withUserinfo: Boolean? = null,
    public val executeMode: String? = null,
    public val agentType: String? = null,
    public val agentVersion: String? = null,
) : BamJsonSerializable {
    /**
     * agent_type is the one String field written through bamInt64NumberOrNull instead of
     * bamValueOrNull. fromJson reads it back through readInt64, so its encoding differs from the
     * other string fields, and the two calls must be changed together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to bamValueOrNull(botId),
        "app_id" to bamValueOrNull(appId),
        "connector_id" to bamValueOrNull(connectorId),
        "code" to bamValueOrNull(code),
        "with_userinfo" to bamValueOrNull(withUserinfo),
        "execute_mode" to bamValueOrNull(executeMode),
        "agent_type" to bamInt64NumberOrNull(agentType),
        "agent_version" to bamValueOrNull(agentVersion),
    )

    public companion object {
        // Null input returns null. withUserinfo is the only Boolean and goes through readBoolean;
        // the rest use readString, except agentType.
        public fun fromJson(json: BamValue.ObjectValue?): PostAdapterMpV1Code2SessionRequest? {
            val value = json ?: return null
            return PostAdapterMpV1Code2SessionRequest(
                botId = readString(value.fields["bot_id"]),
                appId = readString(value.fields["app_id"]),
                connectorId = readString(value.fields["connector_id"]),
                code = readString(value.fields["code"]),
                withUserinfo = readBoolean(value.fields["with_userinfo"]),
                executeMode = readString(value.fields["execute_mode"]),
                agentType = readInt64(value.fields["agent_type"]),
                agentVersion = readString(value.fields["agent_version"]),
            )
        }
    }
}
