/*
 * Represents an unbind result payload with no fields. toJson always emits an empty object, and
 * fromJson ignores the object's contents, returning null only when given null.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * Data
 */
class PublicDeployUnbindAuthData : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(
            emptyMap()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployUnbindAuthData? =
            if (json == null) null else PublicDeployUnbindAuthData(
            )
    }
}
