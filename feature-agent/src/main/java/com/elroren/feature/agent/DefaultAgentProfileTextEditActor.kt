/*
 * Saves an edited agent name or description. The field in the spec chooses both the diagnostics
 * operation and the repository update, and the write runs inside updateAgentProfileWithDiagnostics
 * and updateAgentProfileIfActive, which is given a loader for the current profile.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.DeviceRepository

class DefaultAgentProfileTextEditActor(
    private val repository: DeviceRepository,
    private val spec: AgentProfileTextEditSpec,
    private val technicalReporter: AgentTechnicalReporter = AgentTechnicalReporter.None
) : AgentProfileTextEditActor {
    override suspend fun save(value: String): AgentProfileEditSubmission {
        // This when is exhaustive, so a new field value needs a branch here and in the update
        // below.
        val operation = when (spec.field) {
            AgentProfileTextEditField.Name -> AgentTechnicalOperation.ProfileNameUpdate
            AgentProfileTextEditField.Description -> AgentTechnicalOperation.ProfileDescriptionUpdate
        }
        return updateAgentProfileWithDiagnostics(operation, spec.agentId, technicalReporter) {
            // mapCatching(::checkNotNull) turns a null profile into a failed Result instead of a
            // success that holds null.
            updateAgentProfileIfActive(spec.agentId, spec.currentUserId, { id -> repository.getAgentProfile(id).mapCatching(::checkNotNull) }) {
                when (spec.field) {
                    AgentProfileTextEditField.Name -> repository.updateAgentProfile(
                        agentId = it,
                        name = value
                    )
                    AgentProfileTextEditField.Description -> repository.updateAgentProfile(
                        agentId = it,
                        description = value
                    )
                }
            }
        }
    }
}
