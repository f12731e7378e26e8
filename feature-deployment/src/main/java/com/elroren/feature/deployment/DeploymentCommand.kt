/*
 * Lists every deployment request as a sealed interface: loading results, acting on one application
 * by id, or resolving its domain or QR code, so a when over it must cover each case.
 */
package com.elroren.feature.deployment

sealed interface DeploymentCommand {
    /**
     * Defaults make Load() a request with no token and no appending.
     */
    data class Load(
        val pageToken: String? = null,
        val append: Boolean = false,
    ) : DeploymentCommand

    data class Resume(
        val applicationId: String,
    ) : DeploymentCommand

    data class Stop(
        val applicationId: String,
    ) : DeploymentCommand

    data class Delete(
        val applicationId: String,
        val stopBeforeDelete: Boolean,
    ) : DeploymentCommand

    data class ResolveDomain(
        val applicationId: String,
        val purpose: DeploymentDomainPurpose,
    ) : DeploymentCommand

    data class ResolveQrCode(
        val applicationId: String,
        val deployUnitId: String,
        val projectId: String,
        val miniProgram: Boolean,
    ) : DeploymentCommand
}
