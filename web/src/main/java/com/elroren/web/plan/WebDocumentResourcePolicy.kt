/*
 * Holds the settings that decide which resources a web document may load, combining allowed URLs,
 * origins, packaged resources and a remote network profile.
 */
package com.elroren.web.plan

import com.elroren.web.contract.WebRemoteNetworkProfile
import com.elroren.web.policy.WebOrigin
import com.elroren.web.policy.WebUrl

/**
 * With all defaults, nothing is listed, packaged resources are off and the remote profile is None.
 */
data class WebDocumentResourcePolicy(
    val baseUrl: WebUrl? = null,
    val urls: Set<WebUrl> = emptySet(),
    val origins: Set<WebOrigin> = emptySet(),
    val packagedUrls: Set<String> = emptySet(),
    val localResourceRegistrationId: String? = null,
    val allowsPackagedResources: Boolean = false,
    val remoteNetworkProfile: WebRemoteNetworkProfile = WebRemoteNetworkProfile.None,
    val usesPlatformNetworkForLocalResourceMisses: Boolean = false,
) {
    /**
     * Any profile other than None counts as allowing remote network access.
     */
    val allowsRemoteNetwork: Boolean
        get() = remoteNetworkProfile != WebRemoteNetworkProfile.None
}
