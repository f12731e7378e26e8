/*
 * Wraps the response data for an enterprise visibility configuration, which is a list of
 * role-based visibility entries. The data converts to and from a JSON-like object.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class OpenapiEnterpriseVisibilityConfigResponseData(
    val enterpriseRoleBasedVisibility: List<OpenapiEnterpriseRoleBasedVisibility>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "enterprise_role_based_visibility" to bamValueOrNull(enterpriseRoleBasedVisibility),
    )

    companion object {
        // A null input gives null. Otherwise each element of enterprise_role_based_visibility is
        // read as an object and passed to OpenapiEnterpriseRoleBasedVisibility.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiEnterpriseVisibilityConfigResponseData? = json?.let {
            OpenapiEnterpriseVisibilityConfigResponseData(
        enterpriseRoleBasedVisibility = readList(it.fields["enterprise_role_based_visibility"]) { item -> readObject(item) { obj -> OpenapiEnterpriseRoleBasedVisibility.fromJson(obj) } },
            )
        }
    }
}
