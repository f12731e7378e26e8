/*
 * Holds a bot's multi-agent session type, version compatibility info and connector type, and
 * converts them to and from a BamValue object with snake_case keys. toJson and fromJson use the
 * same three keys. The two enum fields are parsed by their own wire-text lookups, and the nested
 * compatibility info is parsed by its own fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class BotCommonMultiAgentInfo(
    val sessionType: BotCommonMultiAgentSessionType? = null,
    val versionCompatInfo: BotCommonAgentVersionCompatInfo? = null,
    val connectorType: BotCommonMultiAgentConnectorType? = null,
) : BamJsonSerializable {
    /**
     * Each field is written through bamValueOrNull under its wire key, including fields that are
     * null.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_type" to sessionType.bamValueOrNull(),
        "version_compat_info" to versionCompatInfo.bamValueOrNull(),
        "connector_type" to connectorType.bamValueOrNull(),
    )

    companion object {
        // A null object returns null. Otherwise each field is read independently, and an enum
        // value that matches no entry leaves only that property null.
        fun fromJson(json: BamValue.ObjectValue?): BotCommonMultiAgentInfo? =
            if (json == null) null else BotCommonMultiAgentInfo(
                sessionType = BotCommonMultiAgentSessionType.fromJson(
                    json.fields.get("session_type")
                ),
                versionCompatInfo = json.fields.get("version_compat_info").readObject {
                    // The compatibility info is read as a nested object through readObject.
                    BotCommonAgentVersionCompatInfo.fromJson(it)
                },
                connectorType = BotCommonMultiAgentConnectorType.fromJson(
                    json.fields.get("connector_type")
                ),
            )
    }
}
