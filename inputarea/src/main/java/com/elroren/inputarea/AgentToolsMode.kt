/*
 * Lists the four agent tool modes; AgentToolsConfig defaults its mode to Agent.
 */
package com.elroren.inputarea

enum class AgentToolsMode { Agent, Ask, DangerousConfirm, Plan }
