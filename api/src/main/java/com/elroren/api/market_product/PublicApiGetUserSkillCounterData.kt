/*
 * Wraps a single optional desktop skill counter, written and read under the snake_case key
 * desktop_counter rather than the property name.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class PublicApiGetUserSkillCounterData(
    val desktopCounter: PublicApiDesktopSkillCounter? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "desktop_counter" to bamValueOrNull(desktopCounter),
    )

    companion object {
        // Null json gives null; otherwise the nested object goes through readObject to
        // PublicApiDesktopSkillCounter.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetUserSkillCounterData? = if (json == null) null else PublicApiGetUserSkillCounterData(
            desktopCounter = readObject(json.fields["desktop_counter"]) { PublicApiDesktopSkillCounter.fromJson(it) },
        )
    }
}
