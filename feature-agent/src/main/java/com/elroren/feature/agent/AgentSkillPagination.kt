/*
 * Turns an agent profile's raw string fields into a skills context. Deploy type and status strings
 * are parsed leniently into enums, and the framework chooses the cloud category. A list helper
 * merges skill pages without duplicate ids.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentProfileDeployType
import com.elroren.domain.device.AgentProfileStatus
import com.elroren.domain.device.isThirdPartyAgentFramework
import com.elroren.domain.skill.AgentSkill
import java.util.HashSet

fun agentSkillsContext(
    deployType: String,
    framework: String,
    status: String,
    readOnly: Boolean
): AgentSkillsContext {
    return AgentSkillsContext(
        classifyAgentSkillsCategory(deployType, framework),
        isThirdPartyAgentFramework(framework),
        parseAgentSkillsStatus(status),
        readOnly
    )
}

fun classifyAgentSkillsCategory(
    deployType: String,
    framework: String
): AgentSkillsCategory {
    val parsedDeployType = parseAgentSkillsDeployType(deployType)
    val thirdPartyFramework = isThirdPartyAgentFramework(framework)
    // Deploy type wins, so the framework check only matters for profiles that parse as cloud.
    return when {
        parsedDeployType == AgentProfileDeployType.Managed -> AgentSkillsCategory.Managed
        parsedDeployType == AgentProfileDeployType.Local -> AgentSkillsCategory.Local
        thirdPartyFramework -> AgentSkillsCategory.CloudThirdParty
        else -> AgentSkillsCategory.CloudCozeClaw
    }
}

fun isAgentSkillsReconnectReady(status: AgentProfileStatus): Boolean {
    return status == AgentProfileStatus.Online ||
        status == AgentProfileStatus.Busy ||
        status == AgentProfileStatus.Starting
}

private fun parseAgentSkillsDeployType(value: String): AgentProfileDeployType {
    // Matching ignores case and surrounding whitespace and accepts a numeric code alongside each
    // name. Anything unrecognised, including empty, falls back to Cloud.
    return when (value.trim().lowercase()) {
        "managed", "1" -> AgentProfileDeployType.Managed
        "local", "3" -> AgentProfileDeployType.Local
        else -> AgentProfileDeployType.Cloud
    }
}

private fun parseAgentSkillsStatus(value: String): AgentProfileStatus? {
    // Unknown values give null rather than a default, so an unparsed status stays distinguishable.
    return when (value.trim().lowercase()) {
        "online", "1" -> AgentProfileStatus.Online
        "offline", "0" -> AgentProfileStatus.Offline
        "busy", "2" -> AgentProfileStatus.Busy
        "starting", "3" -> AgentProfileStatus.Starting
        "error", "4" -> AgentProfileStatus.Error
        else -> null
    }
}

fun List<AgentSkill>.appendDistinctAgentSkills(
    incoming: List<AgentSkill>
): List<AgentSkill> {
    // Keeps the first item for each id, so existing items win over incoming ones and order holds:
    // [a,b] plus [b,c] gives [a,b,c].
    val seen = HashSet<String>()
    return (this + incoming).filter { seen.add(it.id) }
}
