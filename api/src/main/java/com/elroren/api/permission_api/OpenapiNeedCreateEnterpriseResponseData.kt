/*
 * Carries the permission API's flag saying whether an enterprise must be created, and converts it
 * to and from a BamValue object under the key need_create_enterprise.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

/**
 * OpenapiNeedCreateEnterpriseResponseData model.
 * @param needCreateEnterprise Whether need to create an enterprise
 */
data class OpenapiNeedCreateEnterpriseResponseData(
    /**
     * 是否需要创建企业
     */
    val needCreateEnterprise: Boolean? = null
) : BamJsonSerializable {

    /**
     * Writes the same key that fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "need_create_enterprise" to bamValueOrNull(this.needCreateEnterprise)
        )
    }

    companion object {
        /**
         * Creates OpenapiNeedCreateEnterpriseResponseData from JSON object.
         */
        fun fromJson(json: BamValue.ObjectValue?): OpenapiNeedCreateEnterpriseResponseData? {
            // A null object returns null, which callers should tell apart from an instance whose
            // needCreateEnterprise is null.
            if (json == null) return null

            return OpenapiNeedCreateEnterpriseResponseData(
                needCreateEnterprise = readBoolean(json.fields["need_create_enterprise"])
            )
        }
    }
}
