/*
 * Represents a parameter object with no fields. toJson always writes an empty object, and fromJson
 * returns a new instance for any non-null input, ignoring its contents.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * 项目参数
 */
class SandboxJsonrpcProjectStatusParam : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SandboxJsonrpcProjectStatusParam? {
            if (json == null) return null
            return SandboxJsonrpcProjectStatusParam()
        }
    }
}
