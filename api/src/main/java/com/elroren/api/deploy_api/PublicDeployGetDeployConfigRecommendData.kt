/*
 * Carries recommended cpu, memory in MB, instance count and concurrency, and converts them to and
 * from a BamValue object under snake_case keys. Each field is read and written as a Double.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

public data class PublicDeployGetDeployConfigRecommendData(
    public val cpu: Double? = null,
    public val memoryMb: Double? = null,
    public val maxInstance: Double? = null,
    public val maxConcurrency: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cpu" to bamValueOrNull(cpu),
        "memory_mb" to bamValueOrNull(memoryMb),
        "max_instance" to bamValueOrNull(maxInstance),
        "max_concurrency" to bamValueOrNull(maxConcurrency),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetDeployConfigRecommendData? {
            json ?: return null
            // All four reads are positional and of type Double, so swapping two lines compiles but
            // moves values between properties; their order must match the constructor's.
            return PublicDeployGetDeployConfigRecommendData(
                json.fields["cpu"].readDouble(),
                json.fields["memory_mb"].readDouble(),
                json.fields["max_instance"].readDouble(),
                json.fields["max_concurrency"].readDouble(),
            )
        }
    }
}
