/*
 * Converts a function name and its arguments, both kept as plain strings, to and from a BamValue
 * object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiInterruptFunction(
    val name: String? = null,
    val arguments: String? = null,
) : BamJsonSerializable {
    /**
     * The arguments are written as one string value and are not parsed into a nested object.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "arguments" to bamValueOrNull(arguments),
    )

    companion object {
        // Returns null only when the object itself is null; missing keys still yield an instance.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiInterruptFunction? = json?.let {
            DeveloperApiInterruptFunction(
                name = readString(it.fields["name"]),
                arguments = readString(it.fields["arguments"]),
            )
        }
    }
}
