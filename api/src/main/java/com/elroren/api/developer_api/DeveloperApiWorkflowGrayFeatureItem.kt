/*
 * Carries an optional feature string and in_gray flag. toJson writes both under snake_case keys,
 * and fromJson rebuilds the item by reading each key on its own.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class DeveloperApiWorkflowGrayFeatureItem(
    val feature: String? = null,
    val inGray: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "feature" to bamValueOrNull(feature),
        "in_gray" to bamValueOrNull(inGray),
    )

    companion object {
        // A null object yields null rather than an item with empty fields.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiWorkflowGrayFeatureItem? {
            if (json == null) return null
            // The in_gray key maps to the inGray property.
            return DeveloperApiWorkflowGrayFeatureItem(feature = json.fields["feature"].readString(), inGray = json.fields["in_gray"].readBoolean())
        }
    }
}
