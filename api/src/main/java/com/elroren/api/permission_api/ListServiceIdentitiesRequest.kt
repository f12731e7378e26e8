/*
 * Wraps an optional organization id for a request and maps it to and from a BamValue object.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ListServiceIdentitiesRequest(
    val organizationId: String? = null
) : BamJsonSerializable {
    /**
     * The camelCase property is written under the snake_case key organization_id, which is the
     * same key fromJson reads back.
     */
    override fun toJson() = bamObject(
        "organization_id" to organizationId.bamValueOrNull()
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            ListServiceIdentitiesRequest(
                organizationId = it.fields["organization_id"].readString()
            )
        }
    }
}
