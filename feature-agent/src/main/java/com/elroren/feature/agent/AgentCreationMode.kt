/*
 * Three creation modes; diagnostics lowercase the name for flow and flag labels.
 */
package com.elroren.feature.agent

enum class AgentCreationMode { Template, Cloud, Local }
