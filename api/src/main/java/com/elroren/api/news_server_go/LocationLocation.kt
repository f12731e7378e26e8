/*
 * Groups a country, a subdivision and a city into one location and maps it to and from the Bam
 * JSON tree by handing each part to its own type. toJson passes each nested object to
 * bamValueOrNull, and fromJson reads each one through that type's fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

public data class LocationLocation(
    public val country: LocationCountry? = null,
    public val subdivision: LocationSubdivision? = null,
    public val city: LocationCity? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "country" to country.bamValueOrNull(),
        "subdivision" to subdivision.bamValueOrNull(),
        "city" to city.bamValueOrNull(),
    )

    public companion object {
        // A null json returns null, and each of the three parts is read separately, so any part
        // may be missing on its own.
        public fun fromJson(json: BamValue.ObjectValue?): LocationLocation? = json?.let {
            LocationLocation(
                country = it.fields["country"].readObject { value -> LocationCountry.fromJson(value) },
                subdivision = it.fields["subdivision"].readObject { value -> LocationSubdivision.fromJson(value) },
                city = it.fields["city"].readObject { value -> LocationCity.fromJson(value) },
            )
        }
    }
}
