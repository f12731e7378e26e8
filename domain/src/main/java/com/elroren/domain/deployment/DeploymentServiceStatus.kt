/*
 * Enumerates the states a deployment's service can be in, including Unknown.
 */
package com.elroren.domain.deployment

enum class DeploymentServiceStatus {
    Created,
    Ready,
    Stopped,
    Banned,
    Paused,
    OverdueShutdown,
    ComputerDeleted,
    Unknown,
}
