/*
 * Carries a reply with three boolean flags about an assistant and a switch space, plus a numeric
 * code and a message. toJson writes each property under a snake_case key, and fromJson reads the
 * same keys back, so both key lists must stay identical.
 */
package com.elroren.api.ide_api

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
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * Every key is written, even when its property is null. A key renamed here must be renamed in
     * fromJson too, or the two stop pairing.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "show_assistant" to showAssistant.bamValueOrNull(),
        "enable_create_assistant" to enableCreateAssistant.bamValueOrNull(),
        "display_switch_space" to displaySwitchSpace.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull()
    )

    companion object {
        // Returns null only for a null input. Otherwise it always builds an object and leaves each
        // property to whatever its reader yields for that key.
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetUserAssistantAttrsResponse? {
            if (json == null) {
                return null
            }
            return ProjectGetUserAssistantAttrsResponse(
                showAssistant = json.fields["show_assistant"].readBoolean(),
                enableCreateAssistant = json.fields["enable_create_assistant"].readBoolean(),
                displaySwitchSpace = json.fields["display_switch_space"].readBoolean(),
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString()
            )
        }
    }
}
