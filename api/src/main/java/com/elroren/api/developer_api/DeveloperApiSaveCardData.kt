/*
 * Wraps a single template_id string for a saved card, written by toJson and read back by fromJson
 * under that key. A null json gives null, and an absent key passes null to readString.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiSaveCardData(
    val templateId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "template_id" to bamValueOrNull(templateId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSaveCardData? =
            json?.let { DeveloperApiSaveCardData(templateId = readString(it.fields["template_id"])) }
    }
}
