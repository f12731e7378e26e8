/*
 * Converts a space-import user record between this data class and a BamValue object. toJson writes
 * each property under a snake_case key, and fromJson reads those same keys back, handing the
 * user-type field to PlaygroundImportSpaceUserType.fromJson. Every property is nullable with a
 * null default, so any subset of fields can be built or parsed.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class PlaygroundImportSpaceUserInfo(
    val name: String? = null,
    val userName: String? = null,
    val iconUrl: String? = null,
    val importSpaceUserType: PlaygroundImportSpaceUserType? = null,
    val isInEnterprise: Boolean? = null,
    val userId: String? = null,
    val forbidJoinExternalSpace: Boolean? = null,
    val isInOrganization: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Each key here must match the string fromJson reads, so changing the key on one side only
     * breaks the round trip for that field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to name.bamValueOrNull(),
        "user_name" to userName.bamValueOrNull(),
        "icon_url" to iconUrl.bamValueOrNull(),
        "import_space_user_type" to importSpaceUserType.bamValueOrNull(),
        "is_in_enterprise" to isInEnterprise.bamValueOrNull(),
        "user_id" to userId.bamValueOrNull(),
        "forbid_join_external_space" to forbidJoinExternalSpace.bamValueOrNull(),
        "is_in_organization" to isInOrganization.bamValueOrNull()
    )
    companion object {
        // A null object yields null, not an empty record. Arguments are passed by position in
        // constructor order, and neighbouring properties share the String or Boolean type, so
        // reordering them would still compile but would mix up fields.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundImportSpaceUserInfo? = if (json == null) null else PlaygroundImportSpaceUserInfo(
            json.fields["name"].readString(), json.fields["user_name"].readString(), json.fields["icon_url"].readString(), PlaygroundImportSpaceUserType.fromJson(json.fields["import_space_user_type"]), json.fields["is_in_enterprise"].readBoolean(), json.fields["user_id"].readString(), json.fields["forbid_join_external_space"].readBoolean(), json.fields["is_in_organization"].readBoolean()
        )
    }
}
