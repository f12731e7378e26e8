/*
 * Carries the optional enterprise ID for a permission query and converts it to and from a BAM
 * object keyed by enterprise_id.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class GetApplicationForEnterpriseMemberRequest2(
    val enterpriseId: String? = null
) : BamJsonSerializable {
    /**
     * The enterprise_id key is always passed to bamObject, and bamValueOrNull decides how a null
     * ID is written.
     */
    override fun toJson(): ObjectValue = bamObject(
        "enterprise_id" to bamValueOrNull<String?>(enterpriseId),
    )

    companion object {
        // A null object gives null rather than a request with a null ID.
        fun fromJson(json: ObjectValue?): GetApplicationForEnterpriseMemberRequest2? {
            if (json == null) {
                return null
            }
            return GetApplicationForEnterpriseMemberRequest2(
                enterpriseId = json.fields["enterprise_id"].readString(),
            )
        }
    }
}
