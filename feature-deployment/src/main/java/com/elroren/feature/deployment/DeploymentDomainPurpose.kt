/*
 * Carried by ResolveDomain to say whether the domain is opened or copied.
 */
package com.elroren.feature.deployment

enum class DeploymentDomainPurpose {
    Open,
    Copy,
}
