/*
 * Holds built-in and custom model lists plus an optional auto model.
 */
package com.elroren.inputarea

import com.elroren.api.build_agent_api.AgentCustomModel
import com.elroren.api.build_agent_api.AgentModel

/**
 * The default value is the loading state, with empty lists and no auto model.
 */
internal data class ChatModelListState(
    val builtin: List<AgentModel> = emptyList(),
    val custom: List<AgentCustomModel> = emptyList(),
    val auto: AgentModel? = null,
    val loading: Boolean = true
)
