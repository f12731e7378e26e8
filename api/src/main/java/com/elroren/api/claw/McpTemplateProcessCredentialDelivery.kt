/*
 * Wraps a list of strings stored under "env" and converts it to and from a BamValue object,
 * reading each element with readString.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class McpTemplateProcessCredentialDelivery(
    val env: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "env" to env.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): McpTemplateProcessCredentialDelivery? {
            // A null object gives null, while any non-null object yields an instance whose env
            // comes from readList.
            if (json == null) return null
            return McpTemplateProcessCredentialDelivery(
                env = readList(json.fields["env"]) { value -> readString(value) },
            )
        }
    }
}
