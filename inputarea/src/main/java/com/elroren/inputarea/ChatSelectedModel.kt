/*
 * Sealed choice between a builtin AgentModel and a custom AgentCustomModel, so a when over it
 * covers exactly two cases.
 */
package com.elroren.inputarea

import com.elroren.api.build_agent_api.AgentCustomModel
import com.elroren.api.build_agent_api.AgentModel

sealed interface ChatSelectedModel {
    data class Builtin(val model: AgentModel) : ChatSelectedModel
    data class Custom(val model: AgentCustomModel) : ChatSelectedModel
}
