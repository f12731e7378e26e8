/*
 * Maps a requested data store profile to an Android WebView storage decision. It also checks
 * whether a trusted document plan qualifies for opaque plugin frame isolation. Only an Ephemeral
 * request can end in Unsupported.
 */
@file:JvmName("AndroidWebCapabilityKt")

package com.elroren.web.android

import com.elroren.web.plan.WebCredentialPolicy
import com.elroren.web.plan.WebExecutionPlan
import com.elroren.web.plugin.PluginAppBridgeLease
import com.elroren.web.policy.WebDataStoreProfile
import com.elroren.web.policy.WebProtocolProfile

/**
 * 选择 Android WebView 数据存储语义。
 */
public fun androidWebDataStoreDecision(
    profile: WebDataStoreProfile,
    supportsMultiProfile: Boolean,
    allowsOpaquePluginFrame: Boolean = false,
): AndroidWebDataStoreDecision =
    when (profile) {
        WebDataStoreProfile.Shared -> AndroidWebDataStoreDecision.Shared
        // Multi-profile support wins here. Without it, an opaque plugin frame is the only other
        // accepted isolation. For example, (false, true) gives OpaquePluginFrame and (false,
        // false) gives Unsupported.
        WebDataStoreProfile.Ephemeral -> when {
            supportsMultiProfile -> AndroidWebDataStoreDecision.Ephemeral
            allowsOpaquePluginFrame -> AndroidWebDataStoreDecision.OpaquePluginFrame
            else -> AndroidWebDataStoreDecision.Unsupported
        }

        // This profile never fails. Without multi-profile it degrades to shared storage, even when
        // an opaque plugin frame is allowed.
        WebDataStoreProfile.EphemeralIfSupported -> when {
            supportsMultiProfile -> AndroidWebDataStoreDecision.Ephemeral
            else -> AndroidWebDataStoreDecision.DegradedShared
        }
    }

/**
 * Returns true only when the lease uses an opaque plugin frame and matches the plan's PluginApp
 * registration id. The plan must also serve an HTML document from registered local resources
 * without platform network fallback, with default credentials and no third-party cookies.
 */
internal fun allowsAndroidOpaquePluginFrameIsolation(
    plan: WebExecutionPlan.TrustedDocument,
    lease: PluginAppBridgeLease?,
): Boolean =
    lease != null &&
        lease.usesOpaquePluginFrame &&
        plan.bridge.protocolProfile == WebProtocolProfile.PluginApp &&
        plan.bridge.pluginAppRegistrationId == lease.registrationId &&
        plan.content is WebExecutionPlan.TrustedDocument.ContentSource.HtmlDocument &&
        plan.resources.localResourceRegistrationId != null &&
        !plan.resources.usesPlatformNetworkForLocalResourceMisses &&
        plan.credentials == WebCredentialPolicy() &&
        !plan.experience.allowsThirdPartyCookies
