/*
 * Enumerates the states a deployment can have, as held in DeploymentBrief.status.
 */
package com.elroren.domain.deployment

enum class DeploymentStatus {
    Pending,
    Running,
    Succeeded,
    Failed,
    Canceled,
    Interrupted,
    PreDeploy,
    Unknown,
}
