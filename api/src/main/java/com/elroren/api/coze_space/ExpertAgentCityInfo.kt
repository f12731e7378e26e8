/*
 * Maps a city record between its wire object and Kotlin properties; fromJson and toJson use the
 * same four snake_case keys, so renaming one key means changing both.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Every field is nullable with a null default, so a partial record still builds; name and cityName
 * come from separate keys and are never merged.
 */
data class ExpertAgentCityInfo(
    /**
     * 城市名称
     */
    val name : String? = null,
    /**
     * 城市名称
     */
    val cityName : String? = null,
    /**
     * 省份名称
     */
    val provinceName : String? = null,
    /**
     * 国家名称
     */
    val countryName : String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentCityInfo? {
            // A null object yields null, never an empty instance.
            if (json == null) return null
            return ExpertAgentCityInfo(
                name = readString(json.fields["name"]),
                cityName = readString(json.fields["city_name"]),
                provinceName = readString(json.fields["province_name"]),
                countryName = readString(json.fields["country_name"])
            )
        }
    }
     override fun toJson(): BamValue.ObjectValue {
         return bamObject(
             "name" to name.bamValueOrNull(),
             "city_name" to cityName.bamValueOrNull(),
             "province_name" to provinceName.bamValueOrNull(),
             "country_name" to countryName.bamValueOrNull(),
         )
     }
}
