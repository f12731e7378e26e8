/*
 * Holds a map of PublicApiAgentSkillInstallStatus values under the agents key, which toJson writes
 * with bamMap and fromJson rebuilds entry by entry.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamMap
import com.elroren.api.bamObject
import com.elroren.api.readMap
import com.elroren.api.readObject

data class PublicApiCheckSkillsInstalledData(
    val agents: Map<String, PublicApiAgentSkillInstallStatus>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agents" to bamMap(agents) { it },
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiCheckSkillsInstalledData? = json?.let {
            PublicApiCheckSkillsInstalledData(
                agents = readMap(it.fields["agents"], { key -> key }) { value -> readObject(value) { PublicApiAgentSkillInstallStatus.fromJson(it) } },
            )
        }
    }
}
