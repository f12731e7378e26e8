/*
 * Wraps the single icon URL from a generated-icon result. toJson writes the URL and fromJson reads
 * it back through the same key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeAgentGenerateAgentIconData(
    val iconUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "icon_url" to iconUrl.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentGenerateAgentIconData? {
            if (json == null) return null
            return CozeAgentGenerateAgentIconData(
                iconUrl = json.fields["icon_url"].readString(),
            )
        }
    }
}
