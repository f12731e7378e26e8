/*
 * Converts the enterprise listing response, an optional personal account plus a list of
 * enterprises, to and from a BamValue object; the snake_case keys that toJson writes are the ones
 * fromJson reads.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class OpenapiListEnterpriseResponseData(
    val personalAccountInfo: OpenapiPersonalAccountInfo? = null,
    val enterpriseInfoList: List<OpenapiEnterpriseInfo?>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "personal_account_info" to bamValueOrNull(personalAccountInfo),
        "enterprise_info_list" to bamValueOrNull(enterpriseInfoList),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiListEnterpriseResponseData? = json?.let {
            // Constructor arguments are positional, so the personal account read must come before
            // the enterprise list to match the property order.
            OpenapiListEnterpriseResponseData(
                readObject(it.fields["personal_account_info"]) { item -> OpenapiPersonalAccountInfo.fromJson(item) },
                readList(
                    it.fields["enterprise_info_list"],
                ) { item ->
                    readObject(item) { obj -> OpenapiEnterpriseInfo.fromJson(obj) }
                },
            )
        }
    }
}
