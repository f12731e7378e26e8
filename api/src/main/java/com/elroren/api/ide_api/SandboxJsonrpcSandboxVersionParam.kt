/*
 * Stands for the params of a sandbox version request, which carry no fields.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class SandboxJsonrpcSandboxVersionParam : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SandboxJsonrpcSandboxVersionParam? {
            // Any non-null object yields a new instance whatever fields it has, and only null
            // gives null.
            if (json == null) return null
            return SandboxJsonrpcSandboxVersionParam()
        }
    }
}
