/*
 * Holds the fields of a space-import confirmation: lists of space ids and user ids, plus an
 * enterprise id, an organization id and a new personal space name. It converts them to and from a
 * BAM object under snake_case keys. fromJson and toJson must list the same five keys for a value
 * to survive a round trip.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class PlaygroundImportSpaceConfirmRequest(
    val spaceIdList: List<String>? = null,
    val enterpriseId: String? = null,
    val organizationId: String? = null,
    val personalSpaceNewName: String? = null,
    val userIdList: List<String>? = null
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null only for a null object. Both id lists go through readList, which applies
         * readString to each element.
         */
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundImportSpaceConfirmRequest? {
            if (json == null) return null
            return PlaygroundImportSpaceConfirmRequest(
                spaceIdList = readList(json.fields["space_id_list"]) { readString(it) },
                enterpriseId = readString(json.fields["enterprise_id"]),
                organizationId = readString(json.fields["organization_id"]),
                personalSpaceNewName = readString(json.fields["personal_space_new_name"]),
                userIdList = readList(json.fields["user_id_list"]) { readString(it) }
            )
        }
    }

    /**
     * The lists are passed whole to bamValueOrNull, so element encoding depends on how that helper
     * handles a List of String.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "space_id_list" to bamValueOrNull(spaceIdList),
            "enterprise_id" to bamValueOrNull(enterpriseId),
            "organization_id" to bamValueOrNull(organizationId),
            "personal_space_new_name" to bamValueOrNull(personalSpaceNewName),
            "user_id_list" to bamValueOrNull(userIdList)
        )
}
