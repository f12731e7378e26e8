/*
 * Describes a plugin connector by id, name and icon, converting to and from a BamValue object
 * under matching keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicApiPluginConnectorInfo(
    val id: String? = null,
    val name: String? = null,
    val icon: String? = null,
) : BamJsonSerializable {
    /**
     * The id is held as a String here but written as a 64-bit number, and fromJson reads it back
     * with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
        "name" to bamValueOrNull(name),
        "icon" to bamValueOrNull(icon),
    )

    companion object {
        // A null json gives null rather than an empty connector info.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiPluginConnectorInfo? = json?.let {
            PublicApiPluginConnectorInfo(
                id = readInt64(it.fields["id"]),
                name = readString(it.fields["name"]),
                icon = readString(it.fields["icon"]),
            )
        }
    }
}
