/*
 * Lists the six statuses a deployment card can take.
 */
package com.elroren.feature.deployment

enum class DeploymentCardStatus {
    Running,
    Building,
    Paused,
    Failed,
    Stopped,
    Unknown,
}
