/*
 * Holds an app's id, name and icon strings and converts them to and from a BamValue object under
 * keys of the same names.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundAppIDInfo(
    val id: String? = null,
    val name: String? = null,
    val icon: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "name" to bamValueOrNull(name),
        "icon" to bamValueOrNull(icon)
    )

    companion object {
        // A null object gives null. Otherwise each key is read on its own, so one missing or
        // malformed key affects only that property.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundAppIDInfo? = json?.let {
            PlaygroundAppIDInfo(
                id = readString(it.fields["id"]),
                name = readString(it.fields["name"]),
                icon = readString(it.fields["icon"])
            )
        }
    }
}
