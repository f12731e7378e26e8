/*
 * Carries the filter for listing users to import: a list of space ids plus optional enterprise and
 * organization ids. It is converted to and from a BamValue object under snake_case keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class PlaygroundImportSpaceUserListRequest(val spaceIdList: List<String>? = null, val enterpriseId: String? = null, val organizationId: String? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id_list" to spaceIdList.bamValueOrNull(),
        "enterprise_id" to enterpriseId.bamValueOrNull(),
        "organization_id" to organizationId.bamValueOrNull()
    )
    companion object {
        // Null input returns null. space_id_list is rebuilt one element at a time, each read
        // through readString, and the arguments follow constructor order.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundImportSpaceUserListRequest? = if (json == null) null else PlaygroundImportSpaceUserListRequest(
            json.fields["space_id_list"].readList<String> { it.readString() }, json.fields["enterprise_id"].readString(), json.fields["organization_id"].readString()
        )
    }
}
