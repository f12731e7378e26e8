/*
 * Represents a certification-info request that takes no parameters, so its BAM form is an empty
 * object.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue

/**
 * 获取企业认证信息
 */
class GetCertificationInfoRequest : BamJsonSerializable {
    override fun toJson(): ObjectValue = ObjectValue(emptyMap())

    companion object {
        // Any non-null object, whatever keys it holds, gives a new request; only null gives null.
        fun fromJson(json: ObjectValue?): GetCertificationInfoRequest? {
            if (json == null) {
                return null
            }
            return GetCertificationInfoRequest(
            )
        }
    }
}
