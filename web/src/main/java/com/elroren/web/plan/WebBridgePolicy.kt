package com.elroren.web.plan

import com.elroren.web.contract.AnnieXLogoutCapability
import com.elroren.web.policy.WebBridgeMethod
import com.elroren.web.policy.WebBridgeRequestScope
import com.elroren.web.policy.WebOrigin
import com.elroren.web.policy.WebProtocolProfile
import com.elroren.web.policy.WebTrackerScope

/**
 * Immutable Bridge authorization snapshot.
 */
public data class WebBridgePolicy(
    val origins: Set<WebOrigin> = emptySet(),
    val methods: Set<WebBridgeMethod> = emptySet(),
    val requestOrigins: Set<WebOrigin> = emptySet(),
    val requestScope: WebBridgeRequestScope = WebBridgeRequestScope.AllowedOrigins,
    val authenticatedRequestOrigins: Set<WebOrigin> = emptySet(),
    val trackerEventNames: Set<String> = emptySet(),
    val trackerEventPrefixes: Set<String> = emptySet(),
    val trackerScope: WebTrackerScope = WebTrackerScope.AllowedEvents,
    val logoutCapability: AnnieXLogoutCapability? = null,
    val childNavigation: WebChildNavigationPolicy = WebChildNavigationPolicy(),
    val protocolProfile: WebProtocolProfile = WebProtocolProfile.None,
    val pluginAppRegistrationId: String? = null,
)
