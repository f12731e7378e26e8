/*
 * Bundles three independent Boolean flags, none of which has a default.
 */
package com.elroren.feature.listening

data class ListeningUpgradePolicy(val isEnterprise: Boolean, val isCozeTeam: Boolean, val isRootUser: Boolean)
