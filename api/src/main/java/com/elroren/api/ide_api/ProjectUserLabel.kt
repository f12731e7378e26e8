/*
 * Converts a user label's five string fields to and from a BamValue object, using the same
 * snake_case keys in toJson and fromJson. ProjectUserInfo calls this fromJson through readObject
 * when it reads its user_label field.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectUserLabel(
    val labelId: String? = null,
    val labelName: String? = null,
    val iconUri: String? = null,
    val iconUrl: String? = null,
    val jumpLink: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "label_id" to labelId.bamValueOrNull(),
        "label_name" to labelName.bamValueOrNull(),
        "icon_uri" to iconUri.bamValueOrNull(),
        "icon_url" to iconUrl.bamValueOrNull(),
        "jump_link" to jumpLink.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectUserLabel? {
            // Null input returns null instead of an empty label. Otherwise each of the five
            // properties is filled by readString on its own key.
            if (json == null) return null
            return ProjectUserLabel(
                labelId = json.fields["label_id"].readString(),
                labelName = json.fields["label_name"].readString(),
                iconUri = json.fields["icon_uri"].readString(),
                iconUrl = json.fields["icon_url"].readString(),
                jumpLink = json.fields["jump_link"].readString(),
            )
        }
    }
}
