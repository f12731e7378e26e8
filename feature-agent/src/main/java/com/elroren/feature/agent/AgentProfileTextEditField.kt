/*
 * Selects which profile text is edited; only Name is rejected when blank.
 */
package com.elroren.feature.agent

enum class AgentProfileTextEditField {
    Name,
    Description,
}
