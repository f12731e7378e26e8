/*
 * Maps a deploy configuration (commands, resource sizes, port, service type, domain and
 * config-card lists, profile values and a computer id) to and from a BamValue object keyed by
 * snake_case names. toJson writes each property through bamValueOrNull under its key. The
 * companion's fromJson reads the same keys back and hands nested objects and list elements to
 * their own types' fromJson functions.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable with a null default, so an instance can be built from any subset of
 * fields; numeric settings such as cpu and maxInstance are held as Double.
 */
public data class PublicDeployGetDeployConfigData(
    public val runCommand: String? = null,
    public val buildCommand: String? = null,
    public val cpu: Double? = null,
    public val memoryMb: Double? = null,
    public val maxInstance: Double? = null,
    public val port: PublicDeployDeployPort? = null,
    public val serviceType: CommonDeployServiceType? = null,
    public val domainRelatedList: List<PublicDeployDomainRelated>? = null,
    public val profileKind: String? = null,
    public val profileFlavor: String? = null,
    public val maxConcurrency: Double? = null,
    public val configRange: CommonDeployDeployConfigRange? = null,
    public val configCardList: List<CommonDeployDeployConfigCard>? = null,
    public val computerId: String? = null,
) : BamJsonSerializable {
    /**
     * Each key here must match the key read in fromJson, or a value written by toJson will not
     * come back on the next parse.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "run_command" to bamValueOrNull(runCommand),
        "build_command" to bamValueOrNull(buildCommand),
        "cpu" to bamValueOrNull(cpu),
        "memory_mb" to bamValueOrNull(memoryMb),
        "max_instance" to bamValueOrNull(maxInstance),
        "port" to bamValueOrNull(port),
        "service_type" to bamValueOrNull(serviceType),
        "domain_related_list" to bamValueOrNull(domainRelatedList),
        "profile_kind" to bamValueOrNull(profileKind),
        "profile_flavor" to bamValueOrNull(profileFlavor),
        "max_concurrency" to bamValueOrNull(maxConcurrency),
        "config_range" to bamValueOrNull(configRange),
        "config_card_list" to bamValueOrNull(configCardList),
        "computer_id" to bamValueOrNull(computerId),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetDeployConfigData? {
            // A null object yields null, not an instance whose fields are all null.
            json ?: return null
            // Arguments are positional, so their order must follow the constructor's, and several
            // neighbours share a type (cpu, memoryMb and maxInstance are all Double), so a
            // misplaced line still compiles. service_type goes to CommonDeployServiceType.fromJson
            // as the raw field value, while the other nested values go through readObject first.
            return PublicDeployGetDeployConfigData(
                json.fields["run_command"].readString(),
                json.fields["build_command"].readString(),
                json.fields["cpu"].readDouble(),
                json.fields["memory_mb"].readDouble(),
                json.fields["max_instance"].readDouble(),
                json.fields["port"].readObject { value -> PublicDeployDeployPort.fromJson(value) },
                CommonDeployServiceType.fromJson(json.fields["service_type"]),
                json.fields["domain_related_list"].readList { it.readObject { value -> PublicDeployDomainRelated.fromJson(value) } },
                json.fields["profile_kind"].readString(),
                json.fields["profile_flavor"].readString(),
                json.fields["max_concurrency"].readDouble(),
                json.fields["config_range"].readObject { value -> CommonDeployDeployConfigRange.fromJson(value) },
                json.fields["config_card_list"].readList { it.readObject { value -> CommonDeployDeployConfigCard.fromJson(value) } },
                json.fields["computer_id"].readString(),
            )
        }
    }
}
