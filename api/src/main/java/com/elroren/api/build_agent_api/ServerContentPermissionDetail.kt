/*
 * Converts a permission prompt's details between this data class and a BamValue object. fromJson
 * and toJson use the same seven snake_case keys, so renaming one key means editing both methods.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class ServerContentPermissionDetail(
    val command: String? = null,
    val message: String? = null,
    val riskLevel: String? = null,
    val dangerousSub: String? = null,
    val commandPrefix: String? = null,
    val canWhitelist: Boolean? = null,
    val result: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null for a null object. Six fields go through readString, while can_whitelist
         * goes through readBoolean, so changing a property's type means changing its reader here
         * as well.
         */
        fun fromJson(json: BamValue.ObjectValue?): ServerContentPermissionDetail? {
            if (json == null) return null
            return ServerContentPermissionDetail(
                command = json.fields["command"].readString(),
        message = json.fields["message"].readString(),
        riskLevel = json.fields["risk_level"].readString(),
        dangerousSub = json.fields["dangerous_sub"].readString(),
        commandPrefix = json.fields["command_prefix"].readString(),
        canWhitelist = json.fields["can_whitelist"].readBoolean(),
        result = json.fields["result"].readString(),
            )
        }
    }

    /**
     * Every one of the seven keys is passed to bamObject, null properties included, each converted
     * by bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue =         bamObject(
        "command" to command.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
        "risk_level" to riskLevel.bamValueOrNull(),
        "dangerous_sub" to dangerousSub.bamValueOrNull(),
        "command_prefix" to commandPrefix.bamValueOrNull(),
        "can_whitelist" to canWhitelist.bamValueOrNull(),
        "result" to result.bamValueOrNull(),
    )
}
