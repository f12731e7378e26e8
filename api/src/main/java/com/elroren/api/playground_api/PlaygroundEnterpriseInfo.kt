/*
 * Carries an enterprise's id, name and icon URL, and converts them to and from a BamValue object
 * whose keys are the snake_case forms of the property names.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundEnterpriseInfo(
    val enterpriseId: String? = null,
    val name: String? = null,
    val iconUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("enterprise_id" to bamValueOrNull(enterpriseId),
    "name" to bamValueOrNull(name),
    "icon_url" to bamValueOrNull(iconUrl),
    )
    companion object {
        // A missing key leaves its property null, while a null argument makes the whole result
        // null.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundEnterpriseInfo? = json?.let { PlaygroundEnterpriseInfo(    enterpriseId = readString(it.fields["enterprise_id"]),
        name = readString(it.fields["name"]),
        iconUrl = readString(it.fields["icon_url"]),
        ) }
    }
}
