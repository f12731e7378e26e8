package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningAccountIdentity
import com.elroren.ui.architecture.FeatureStoreOwner

// Default values of the listening composition locals.
private fun localListeningAccountIdentityProviderDefault(): () -> ListeningAccountIdentity? = { null }

/**
 * Null rather than a no-op lambda, so an unset action can be told apart from one that does
 * nothing.
 */
private fun localListeningCommercePurchasePointsActionDefault(): (() -> Unit)? = null

private fun localListeningCommerceUpgradeActionDefault(): (() -> Unit)? = null

private fun localListeningStoreOwnerDefault(): FeatureStoreOwner? = null

private fun localListeningUpgradePolicyDefault(): ListeningUpgradePolicy? = null

private fun localListeningVoiceprintCancellationDefault(): (() -> Unit)? = null

private fun localListeningVoiceprintCompletionDefault(): (() -> Unit)? = null

private fun localListeningVoiceprintDismissalDefault(): (() -> Unit)? = null

private fun localListeningVoiceprintUpgradeActionDefault(): ListeningVoiceprintUpgradeAction? =
    null

/**
 * Matches the RFC 3986 unreserved set using ASCII ranges only, so a non-ASCII letter such as 'é'
 * returns false.
 */
private fun Char.isListeningRouteUnreserved(): Boolean =
    this in 'a'..'z' || this in 'A'..'Z' || this in '0'..'9' || this == '-' || this == '.' || this == '_' || this == '~'
