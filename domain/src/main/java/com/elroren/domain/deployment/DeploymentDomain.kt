/*
 * Describes one domain of a deployment; isSystemAssignedDefault is false unless a value is passed
 * in.
 */
package com.elroren.domain.deployment

data class DeploymentDomain(
    val url: String,
    val displayUrl: String,
    val isDefault: Boolean,
    val isSystemAssignedDefault: Boolean = false,
    val visitStatus: DeploymentDomainVisitStatus,
)
