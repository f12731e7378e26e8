/*
 * Defines the closed set of intents for the deployment feature as a sealed interface, so an
 * exhaustive when over DeploymentIntent must handle every case, and adding a case forces each such
 * when to change. All but two cases are payload-free singletons; only CardRequested and
 * MoreRequested carry data, an applicationId.
 */
package com.elroren.feature.deployment

sealed interface DeploymentIntent {
    data object Refresh : DeploymentIntent

    data object LoadMore : DeploymentIntent

    data object Retry : DeploymentIntent

    data object CreateRequested : DeploymentIntent

    data object CreatePageRequested : DeploymentIntent

    /**
     * As a data class, two instances with the same applicationId are equal, so repeated taps on
     * one card produce equal intents.
     */
    data class CardRequested(val applicationId: String) : DeploymentIntent

    data class MoreRequested(val applicationId: String) : DeploymentIntent

    data object ResumeRequested : DeploymentIntent

    data object ResumeConfirmationDismissed : DeploymentIntent

    data object ResumeConfirmed : DeploymentIntent

    data object StopRequested : DeploymentIntent

    data object StopConfirmationDismissed : DeploymentIntent

    data object StopConfirmed : DeploymentIntent

    data object OverlayDismissed : DeploymentIntent

    data object CopyLinkRequested : DeploymentIntent

    data object RetryQrCodeRequested : DeploymentIntent

    data object SaveQrCodeRequested : DeploymentIntent

    data object QrCodeSaveSucceeded : DeploymentIntent

    data object QrCodeSaveFailed : DeploymentIntent

    data object DeleteRequested : DeploymentIntent

    data object DeleteConfirmationDismissed : DeploymentIntent

    data object DeleteConfirmed : DeploymentIntent

    data object CreateDeploymentRequested : DeploymentIntent

    data object Back : DeploymentIntent

    data object ContinueRequested : DeploymentIntent

    data object ScreenVisible : DeploymentIntent
}
