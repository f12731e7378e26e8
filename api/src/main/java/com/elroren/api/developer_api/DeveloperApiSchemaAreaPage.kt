/*
 * Groups a schema area, a copy-link area and an API action into one page object and converts it to
 * and from BamValue; each of the two areas is a nested object parsed by its own fromJson, while
 * the action is an enum.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class DeveloperApiSchemaAreaPage(
    val schemaArea: DeveloperApiSchemaAreaInfo? = null,
    val copyLinkArea: DeveloperApiCopyLinkAreaInfo? = null,
    val apiAction: DeveloperApiSchemaAreaPageApi? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "schema_area" to schemaArea.bamValueOrNull(),
            "copy_link_area" to copyLinkArea.bamValueOrNull(),
            "api_action" to apiAction.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSchemaAreaPage? {
            if (json == null) return null
            // api_action is a wire enum rather than an object, so the raw field goes straight to
            // DeveloperApiSchemaAreaPageApi.fromJson without readObject, and an unmatched value
            // leaves apiAction null.
            return DeveloperApiSchemaAreaPage(
                schemaArea = json.fields["schema_area"].readObject { DeveloperApiSchemaAreaInfo.fromJson(it) },
                copyLinkArea = json.fields["copy_link_area"].readObject { DeveloperApiCopyLinkAreaInfo.fromJson(it) },
                apiAction = DeveloperApiSchemaAreaPageApi.fromJson(json.fields["api_action"])
            )
        }
    }
}
