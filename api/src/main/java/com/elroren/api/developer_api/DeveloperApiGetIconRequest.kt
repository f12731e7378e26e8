/*
 * Carries an optional icon type as the request's only field, stored under the snake_case key
 * icon_type in both directions.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class DeveloperApiGetIconRequest(
    val iconType: DeveloperApiIconType? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "icon_type" to bamValueOrNull(iconType),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetIconRequest? {
            if (json == null) {
                return null
            }
            return DeveloperApiGetIconRequest(
                iconType = DeveloperApiIconType.fromJson((json.fields["icon_type"]))
            )
        }
    }
}
