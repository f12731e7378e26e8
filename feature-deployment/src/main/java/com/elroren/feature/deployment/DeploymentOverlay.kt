/*
 * Models, as a sealed set of cases, each overlay the deployment feature can show; every case
 * except Create names the application it targets by id.
 */
package com.elroren.feature.deployment

import com.elroren.domain.deployment.DeploymentQrCode

sealed interface DeploymentOverlay {
    data class More(
        val applicationId: String,
    ) : DeploymentOverlay

    data object Create : DeploymentOverlay

    /**
     * qrCode and errorMessage both default to null, so this case can be built from the application
     * id alone.
     */
    data class QrCode(
        val applicationId: String,
        val qrCode: DeploymentQrCode? = null,
        val errorMessage: String? = null,
    ) : DeploymentOverlay

    data class DeleteConfirmation(
        val applicationId: String,
        val applicationName: String,
        val stopBeforeDelete: Boolean,
    ) : DeploymentOverlay

    data class StopConfirmation(
        val applicationId: String,
        val applicationName: String,
    ) : DeploymentOverlay

    data class ResumeConfirmation(
        val applicationId: String,
        val applicationName: String,
    ) : DeploymentOverlay
}
