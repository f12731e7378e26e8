/*
 * Holds a platform's id and name and converts them to and from a BamValue object.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicApiPlatformInfo(
    val id: String? = null,
    val name: String? = null,
) : BamJsonSerializable {
    /**
     * id is a String in Kotlin but is written with bamInt64NumberOrNull and read with readInt64,
     * so those helpers define its wire form.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
        "name" to bamValueOrNull(name),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiPlatformInfo? {
            // A null object gives null.
            if (json == null) return null
            return PublicApiPlatformInfo(
                id = readInt64(json.fields["id"]),
                name = readString(json.fields["name"]),
            )
        }
    }
}
