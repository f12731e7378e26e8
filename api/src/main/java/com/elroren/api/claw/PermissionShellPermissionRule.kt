/*
 * Carries a shell permission rule in and out of BamValue objects under snake_case keys. The rule
 * holds an id, a list of prefix strings, an action and a creation time.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class PermissionShellPermissionRule(
    val id: String? = null,
    val prefix: List<String>? = null,
    val action: String? = null,
    val createdAt: String? = null,
) : BamJsonSerializable {
    /**
     * Unlike the device item, created_at is written with the generic helper and read back with
     * readString, so it travels as plain text.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(this.id),
        "prefix" to bamValueOrNull(this.prefix),
        "action" to bamValueOrNull(this.action),
        "created_at" to bamValueOrNull(this.createdAt)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PermissionShellPermissionRule? = json?.let {
            // Each prefix element is read with readString, and a null input object returns null.
            PermissionShellPermissionRule(
                id = readString(it.fields["id"]),
                prefix = readList(it.fields["prefix"]) { value -> readString(value) },
                action = readString(it.fields["action"]),
                createdAt = readString(it.fields["created_at"]),
            )
        }
    }
}
