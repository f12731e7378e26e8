/*
 * Reports whether a transition was applied, ignored as stale or rejected.
 */
package com.elroren.feature.deployment

enum class DeploymentTransitionOutcome {
    Applied,
    IgnoredStale,
    RejectedInvalid,
}
