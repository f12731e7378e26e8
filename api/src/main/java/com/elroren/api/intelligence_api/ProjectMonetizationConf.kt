/*
 * Monetization switch for a project: one optional flag mapped to the "is_enable" key in both
 * directions.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class ProjectMonetizationConf(
    val isEnable: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "is_enable" to bamValueOrNull(isEnable),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectMonetizationConf? {
            // Null input returns null, so callers can tell a missing config apart from one whose
            // flag is unset.
            if (json == null) return null
            return ProjectMonetizationConf(
                isEnable = json.fields["is_enable"].readBoolean(),
            )
        }
    }
}
