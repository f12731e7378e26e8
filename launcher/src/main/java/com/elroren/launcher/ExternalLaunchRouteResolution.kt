/*
 * Three outcomes of resolving an external launch: no match, an app route with an authentication
 * flag, or a feature reported as unavailable.
 */
package com.elroren.launcher

internal sealed interface ExternalLaunchRouteResolution {
    data object Unsupported : ExternalLaunchRouteResolution

    data class Route(
        val route: String,
        val requiresAuthentication: Boolean
    ) : ExternalLaunchRouteResolution

    data class UnavailableFeature(
        val feature: ExternalLaunchUnavailableFeature
    ) : ExternalLaunchRouteResolution
}
