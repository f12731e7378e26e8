/*
 * Enumerates the visit states a deployment domain can carry, including Unknown.
 */
package com.elroren.domain.deployment

enum class DeploymentDomainVisitStatus {
    Unknown,
    Active,
    Disabled,
    Redirected,
    Primary,
}
