package com.elroren.launcher

/**
 * Sealed, so a when over these routes must handle every route kind.
 */
sealed interface ExternalOpenUrlRoute {
    data class CozeHost(val route: String) : ExternalOpenUrlRoute
    data class Launch(
        val route: String,
        val requiresAuthentication: Boolean,
    ) : ExternalOpenUrlRoute
    data class Notification(val route: ExternalNotificationRoute) : ExternalOpenUrlRoute
    data class Unavailable(val feature: ExternalLaunchUnavailableFeature) : ExternalOpenUrlRoute
}
