/*
 * Wraps one optional flag, design, which the settings request nests under its "wizards" key;
 * toJson and fromJson both use the key "design".
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

public data class ConversationWizards(
    val design: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "design" to design.bamValueOrNull(),
        )
    }

    public companion object {
        /**
         * Null input gives null; otherwise the flag comes from readBoolean.
         */
        public fun fromJson(json: BamValue.ObjectValue?): ConversationWizards? {
            if (json == null) return null
            return ConversationWizards(
                design = json.fields["design"].readBoolean(),
            )
        }
    }
}
