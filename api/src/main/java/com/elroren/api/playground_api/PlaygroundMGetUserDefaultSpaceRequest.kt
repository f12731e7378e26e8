/*
 * Carries a list of organization IDs and an enterprise ID as a request body, and converts it to
 * and from a BamValue object with snake_case keys. toJson and fromJson use the same key names, so
 * each side reads what the other writes.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * 请求参数
 */
data class PlaygroundMGetUserDefaultSpaceRequest(
    val organizationIds: List<String>? = null,
    val enterpriseId: String? = null
) : BamJsonSerializable {
    /**
     * Each property goes to its snake_case key, and null properties are handed to bamValueOrNull
     * instead of being left out of the call.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "organization_ids" to bamValueOrNull(organizationIds),
        "enterprise_id" to bamValueOrNull(enterpriseId)
    )

    companion object {
        // A null input gives null instead of an instance, and every element of organization_ids is
        // read through readString.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundMGetUserDefaultSpaceRequest? = json?.let {
            PlaygroundMGetUserDefaultSpaceRequest(
                organizationIds = readList(it.fields["organization_ids"]) { value -> readString(value) },
                enterpriseId = readString(it.fields["enterprise_id"])
            )
        }
    }
}
