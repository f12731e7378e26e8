/*
 * Maps the single nested project_usage object between a BamValue object and
 * SandboxJsonrpcFileUsageDetail. toJson writes it under that key, and fromJson passes the raw
 * field to readObject, which applies SandboxJsonrpcFileUsageDetail.fromJson to build the nested
 * value.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * 文件用量信息
 * 
 * @property projectUsage 项目容量
 */
data class SandboxJsonrpcFileUsageInfo(
    val projectUsage: SandboxJsonrpcFileUsageDetail? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_usage" to bamValueOrNull(projectUsage)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SandboxJsonrpcFileUsageInfo? {
            // A missing object gives null rather than an instance whose projectUsage is null.
            if (json == null) return null
            return SandboxJsonrpcFileUsageInfo(
                projectUsage = readObject(json.fields["project_usage"]) { v -> SandboxJsonrpcFileUsageDetail.fromJson(v) }
            )
        }
    }
}
