/*
 * Carries an enterprise id and a remark, mapped to the keys enterprise_id and remark in both
 * toJson and fromJson. Both properties default to null, so an empty instance is valid.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CreateApplicationForEnterpriseMemberRequest2(
    val enterpriseId: String? = null,
    val remark: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "enterprise_id" to bamValueOrNull(this@CreateApplicationForEnterpriseMemberRequest2.enterpriseId),
        "remark" to bamValueOrNull(this@CreateApplicationForEnterpriseMemberRequest2.remark),
    )

    companion object {
        // A null input gives null. Otherwise each property is read from its snake_case key, and
        // because both are nullable, the result may have either field unset.
        fun fromJson(json: BamValue.ObjectValue?): CreateApplicationForEnterpriseMemberRequest2? = json?.let {
            CreateApplicationForEnterpriseMemberRequest2(
            enterpriseId = readString(it.fields["enterprise_id"]),
            remark = readString(it.fields["remark"]),
            )
        }
    }
}
