/*
 * Converts the sandbox version response to and from a BamValue object: fromJson reads the
 * snake_case keys into nullable fields, and toJson writes the same keys back.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * SandboxVersionResult 沙箱版本号响应
 */
data class SandboxJsonrpcSandboxVersionResult(
    val version: String? = null,
    val versionCode: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * A null object gives null; version_code is read with readInt64 into a String field, and
         * toJson sends it back through bamInt64NumberOrNull.
         */
        fun fromJson(json: BamValue.ObjectValue?): SandboxJsonrpcSandboxVersionResult? {
            val value = json ?: return null
            return SandboxJsonrpcSandboxVersionResult(
                version = readString(value.fields["version"]),
                versionCode = readInt64(value.fields["version_code"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "version" to bamValueOrNull(version),
        "version_code" to bamInt64NumberOrNull(versionCode)
    )
}
