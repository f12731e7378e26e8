/*
 * Holds one agent's id, name, framework, status and deploy type, and converts it to and from a
 * wire object keyed by snake_case field names. Every field is optional and defaults to null.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeAgentAgentInfo(
    val agentId: String? = null,
    val agentName: String? = null,
    val framework: String? = null,
    val status: CozeAgentAgentStatus? = null,
    val deployType: String? = null,
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("agent_id" to bamValueOrNull(agentId), "agent_name" to bamValueOrNull(agentName), "framework" to bamValueOrNull(framework), "status" to bamValueOrNull(status), "deploy_type" to bamValueOrNull(deployType), )
    companion object {
        // A null object returns null. Framework stays a plain string here, while status is decoded
        // through CozeAgentAgentStatus.fromJson.
        fun fromJson(`json`: BamValue.ObjectValue?): CozeAgentAgentInfo? = `json`?.let { json -> CozeAgentAgentInfo(agentId = readString(json.fields["agent_id"]), agentName = readString(json.fields["agent_name"]), framework = readString(json.fields["framework"]), status = CozeAgentAgentStatus.fromJson(json.fields["status"]), deployType = readString(json.fields["deploy_type"]), ) }
    }
}
