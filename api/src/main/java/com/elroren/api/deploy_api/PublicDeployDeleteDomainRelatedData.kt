/*
 * Carries no fields: toJson writes an empty object, and fromJson returns a new instance for any
 * non-null object and keeps none of its contents.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class PublicDeployDeleteDomainRelatedData : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployDeleteDomainRelatedData? {
            if (json == null) return null
            return PublicDeployDeleteDomainRelatedData()
        }
    }
}
