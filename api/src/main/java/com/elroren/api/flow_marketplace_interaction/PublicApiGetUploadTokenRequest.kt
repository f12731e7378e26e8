/*
 * Models the upload-token request, which has no fields: toJson always writes an empty object and
 * fromJson ignores the object's contents.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * 获取上传 token 的请求
 */
class PublicApiGetUploadTokenRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetUploadTokenRequest? {
            // A null input gives null, not an empty request.
            if (json == null) return null
            return PublicApiGetUploadTokenRequest()
        }
    }
}
