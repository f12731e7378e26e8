/*
 * Maps a model family record to and from the Bam JSON object model, using keys that match the
 * property names. Every property is optional, and fromJson of a null object returns null.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ModelModelShowFamily(
    val id: String? = null,
    val icon: String? = null,
    val iconUrl: String? = null,
    val name: String? = null,
    val ranking: Double? = null,
) : BamJsonSerializable {
    /**
     * The id is held as text but written through the int64 number helper, and fromJson reads it
     * back with readInt64, so both directions must agree on that encoding.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
        "icon" to bamValueOrNull(icon),
        "iconUrl" to bamValueOrNull(iconUrl),
        "name" to bamValueOrNull(name),
        "ranking" to bamValueOrNull(ranking),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelModelShowFamily? = json?.let {
            ModelModelShowFamily(
                id = readInt64(it.fields["id"]),
                icon = readString(it.fields["icon"]),
                iconUrl = readString(it.fields["iconUrl"]),
                name = readString(it.fields["name"]),
                ranking = readDouble(it.fields["ranking"]),
            )
        }
    }
}
