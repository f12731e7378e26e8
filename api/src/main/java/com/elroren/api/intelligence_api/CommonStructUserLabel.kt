/*
 * Converts a user label between a BamValue object and a data class with five nullable string
 * properties. fromJson and toJson share the same five snake_case keys, and CommonStructUser reads
 * and writes this object under its user_label key.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CommonStructUserLabel(
    val labelId: String? = null,
    val labelName: String? = null,
    val iconUri: String? = null,
    val iconUrl: String? = null,
    val jumpLink: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null input yields null rather than a label whose fields are all null.
         */
        fun fromJson(json: BamValue.ObjectValue?): CommonStructUserLabel? = if (json == null) null else CommonStructUserLabel(
            labelId = json.fields["label_id"].readString(),
            labelName = json.fields["label_name"].readString(),
            iconUri = json.fields["icon_uri"].readString(),
            iconUrl = json.fields["icon_url"].readString(),
            jumpLink = json.fields["jump_link"].readString(),
        )
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "label_id" to labelId.bamValueOrNull(),
        "label_name" to labelName.bamValueOrNull(),
        "icon_uri" to iconUri.bamValueOrNull(),
        "icon_url" to iconUrl.bamValueOrNull(),
        "jump_link" to jumpLink.bamValueOrNull(),
    )

}
