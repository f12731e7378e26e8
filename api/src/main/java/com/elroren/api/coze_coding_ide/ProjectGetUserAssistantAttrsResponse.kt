/*
 * Carries the reply about the user's assistant: three flags, a numeric code and a message. toJson
 * writes each property under a snake_case key, and the companion fromJson reads the same keys
 * back. Renaming a key in one direction alone breaks the round trip.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ProjectGetUserAssistantAttrsResponse(
    val showAssistant: Boolean? = null,
    val enableCreateAssistant: Boolean? = null,
    val displaySwitchSpace: Boolean? = null,
    val code: Double? = null,
    val msg: String? = null,
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "show_assistant" to bamValueOrNull(showAssistant),
        "enable_create_assistant" to bamValueOrNull(enableCreateAssistant),
        "display_switch_space" to bamValueOrNull(displaySwitchSpace),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetUserAssistantAttrsResponse? {
            // Null input returns null right away, so callers must tell a missing reply apart from
            // a reply whose fields are all empty.
            val obj = json ?: return null
            return ProjectGetUserAssistantAttrsResponse(
                showAssistant = readBoolean(obj.fields["show_assistant"]),
                enableCreateAssistant = readBoolean(obj.fields["enable_create_assistant"]),
                displaySwitchSpace = readBoolean(obj.fields["display_switch_space"]),
                code = readDouble(obj.fields["code"]),
                msg = readString(obj.fields["msg"]),
            )
        }
    }
}
