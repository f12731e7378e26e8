/*
 * Converts a tool context holding one optional codeact entry to and from a BamValue object. The
 * nested entry is handled by SessionCodeActContext.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

public data class SessionToolContext(
    val codeact: SessionCodeActContext? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "codeact" to bamValueOrNull(codeact)
    )

    public companion object {
        // A null input returns null. A missing codeact key gives a context whose codeact is null.
        public fun fromJson(json: BamValue.ObjectValue?): SessionToolContext? = json?.let {
            SessionToolContext(
                codeact = readObject(it.fields["codeact"]) { child -> SessionCodeActContext.fromJson(child) }
            )
        }
    }
}
