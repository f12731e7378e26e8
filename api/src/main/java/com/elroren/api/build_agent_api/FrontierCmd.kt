/*
 * Wraps an optional group command under the key "GroupCmd", writing it through bamValueOrNull and
 * decoding it with FrontierGroupCmd's fromJson.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

public data class FrontierCmd(
    val groupCmd: FrontierGroupCmd? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // This key is PascalCase, unlike the snake_case conversation keys, and toJson and fromJson
        // must spell it the same way.
        return bamObject(
            "GroupCmd" to groupCmd.bamValueOrNull(),
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): FrontierCmd? {
            if (json == null) return null
            return FrontierCmd(
                groupCmd = json.fields["GroupCmd"].readObject(FrontierGroupCmd.Companion::fromJson),
            )
        }
    }
}
