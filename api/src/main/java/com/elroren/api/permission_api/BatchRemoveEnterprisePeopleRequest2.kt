/*
 * Converts a request holding an enterprise id and a user removal list to and from a BamValue
 * object with snake_case keys. fromJson rebuilds each list entry through that entry type's own
 * fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class BatchRemoveEnterprisePeopleRequest2(
    val enterpriseId: String? = null,
    val removeUserList: List<OpenapiBatchRemoveEnterprisePeopleRequestRemoveUserList>? = null
) : BamJsonSerializable {
    /**
     * Keys here must match those read in fromJson, or a round trip drops the field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "remove_user_list" to bamValueOrNull(removeUserList)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BatchRemoveEnterprisePeopleRequest2? {
            // A null object yields null, not a request with null fields.
            if (json == null) return null
            return BatchRemoveEnterprisePeopleRequest2(
                readString(json.fields["enterprise_id"]),
                readList(json.fields["remove_user_list"]) { value -> readObject(value) { OpenapiBatchRemoveEnterprisePeopleRequestRemoveUserList.fromJson(it) } }
            )
        }
    }
}
