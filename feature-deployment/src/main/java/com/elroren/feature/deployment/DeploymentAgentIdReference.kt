/*
 * Function object that returns an agent's id, for use as a (DeploymentAgent) -> String selector.
 */
package com.elroren.feature.deployment

import com.elroren.domain.deployment.DeploymentAgent

internal object DeploymentAgentIdReference : (DeploymentAgent) -> String {
    override fun invoke(agent: DeploymentAgent): String = agent.id
}
