/*
 * Serves as an empty parameter object: toJson writes no fields, and fromJson ignores its contents.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class WebJsonrpcIsServerStartParam : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): WebJsonrpcIsServerStartParam? {
            if (json == null) return null
            return WebJsonrpcIsServerStartParam()
        }
    }
}
