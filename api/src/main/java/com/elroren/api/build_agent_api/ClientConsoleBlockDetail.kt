/*
 * Wraps one optional content string for a console block, written to and read from the "content"
 * key of a BamValue object.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ClientConsoleBlockDetail(
    val content: String? = null
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
        "content" to bamValueOrNull(content)
        )

    companion object {
        // A null object gives null rather than a detail whose content is null.
        fun fromJson(json: BamValue.ObjectValue?): ClientConsoleBlockDetail? =
            if (json == null) null else ClientConsoleBlockDetail(
                content = readString(json.fields["content"])
            )
    }

}
