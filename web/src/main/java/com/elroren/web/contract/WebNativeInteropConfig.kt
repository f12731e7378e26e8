/*
 * Lists the mutually exclusive ways a web page may reach native code: no access, an AnnieX bridge
 * with its own method, origin and request rules, a plugin app found by registration id, or an
 * embedded protocol profile. Because the interface is sealed, a `when` over it can be exhaustive.
 */
package com.elroren.web.contract

import com.elroren.web.policy.WebBridgeMethod
import com.elroren.web.policy.WebBridgeRequestScope
import com.elroren.web.policy.WebProtocolProfile

sealed interface WebNativeInteropConfig {
    data object None : WebNativeInteropConfig
    /**
     * Only `methods` has no default, so it must always be given; `origins` defaults to entryOnly,
     * both request origin sets default to none and `logoutCapability` to null.
     */
    data class AnnieX(
        val origins: WebOriginAccess = WebOriginAccess.entryOnly,
        val methods: Set<WebBridgeMethod>,
        val requestOrigins: WebOriginAccess = WebOriginAccess.none,
        val requestScope: WebBridgeRequestScope = WebBridgeRequestScope.AllowedOrigins,
        val authenticatedRequestOrigins: WebOriginAccess = WebOriginAccess.none,
        val tracker: WebTrackerConfig = WebTrackerConfig(),
        val logoutCapability: AnnieXLogoutCapability? = null,
        val childNavigation: WebChildNavigationConfig = WebChildNavigationConfig(),
    ) : WebNativeInteropConfig
    data class PluginApp(val registrationId: String) : WebNativeInteropConfig
    data class EmbeddedProtocol(val profile: WebProtocolProfile) : WebNativeInteropConfig
}
