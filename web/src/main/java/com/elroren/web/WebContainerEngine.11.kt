package com.elroren.web

import com.elroren.web.contract.PluginDocumentTrustProfile
import com.elroren.web.contract.WebError
import com.elroren.web.document.WebHtmlDocumentStore
import com.elroren.web.document.hasDeniedStaticResource
import com.elroren.web.plan.WebExecutionPlan
import com.elroren.web.plan.WebPlanResolution
import com.elroren.web.plan.WebPlanValidation
import com.elroren.web.plan.WebPlanValidator
import com.elroren.web.plan.WebSessionContext
import com.elroren.web.plugin.PluginAppBridgeRegistry
import com.elroren.web.policy.WebDataStoreProfile
import com.elroren.web.resource.WebLocalResourceRegistry
import com.elroren.web.telemetry.WebTelemetrySignal
import com.elroren.web.time.WebClock

/**
 * Checks run in a fixed order: resolution, validation, presentation, HTML document, local
 * resources, bridge, then data store profile. The first failure decides the returned error.
 */
class WebContainerEngine internal constructor(
    private val htmlDocuments: WebHtmlDocumentStore,
    private val localResources: WebLocalResourceRegistry,
    private val pluginAppBridges: PluginAppBridgeRegistry,
    private val planValidator: WebPlanValidator,
    private val clock: WebClock,
) {
    // Checks a resolved plan, its document, resources and bridge before a session is created.
    private suspend fun createValidatedSession(
        resolution: WebPlanResolution,
        rejectedEntry: String,
        requestedAt: Long,
        sessionContext: WebSessionContext,
        requiredDocumentPresentation: WebExecutionPlan.TrustedDocument.Presentation,
    ): WebValidatedSessionCreation {
        // No plan exists yet, so the failure is recorded under the caller-supplied entry.
        if (resolution is WebPlanResolution.Rejected) {
            recordRejectedRequest(rejectedEntry, resolution.code, requestedAt)
            return WebValidatedSessionCreation.Rejected(resolution.toContainerError())
        }
        // Taken only after resolution succeeds; a rejected resolution is recorded with its request
        // time alone.
        val resolvedAt = clock.nowMillis()
        // The cast holds because every Rejected resolution returned above.
        val plan = (resolution as WebPlanResolution.Success).plan
        val validation = planValidator.validate(plan)
        if (validation is WebPlanValidation.Rejected) {
            recordResolvedRequestFailure(
                plan = plan,
                requestedAt = requestedAt,
                resolvedAt = resolvedAt,
                signal = WebTelemetrySignal.PlanRejected,
                code = validation.code,
                requestKind = "validation",
            )
            return WebValidatedSessionCreation.Rejected(WebError.PlanDenied(validation.code))
        }
        val document = plan as? WebExecutionPlan.TrustedDocument
        // An Embedded requirement rejects any plan that is not a TrustedDocument. Other
        // requirements let non-document plans through without the document, resource and bridge
        // checks.
        if (requiredDocumentPresentation == WebExecutionPlan.TrustedDocument.Presentation.Embedded && document == null) {
            return WebValidatedSessionCreation.Rejected(
                WebError.PlanDenied("embedded_document_required"),
            )
        }
        // A document must match the required presentation exactly.
        if (document != null && document.presentation != requiredDocumentPresentation) {
            return WebValidatedSessionCreation.Rejected(
                WebError.PlanDenied("presentation_mismatch"),
            )
        }
        // Plans without a document or without a content id skip the HTML lookup and static
        // resource check.
        val documentContentId = document?.documentContentId
        if (documentContentId != null) {
            val resolved = htmlDocuments.resolve(documentContentId)
            if (resolved == null) {
                recordResolvedRequestFailure(
                    plan = plan,
                    requestedAt = requestedAt,
                    resolvedAt = resolvedAt,
                    signal = WebTelemetrySignal.LoadError,
                    code = "missing_html_document",
                    requestKind = "document",
                )
                return WebValidatedSessionCreation.Rejected(
                    WebError.InvalidPageConfig("missing_html_document"),
                )
            }
            if (hasDeniedStaticResource(resolved, document)) {
                recordResolvedRequestFailure(
                    plan = plan,
                    requestedAt = requestedAt,
                    resolvedAt = resolvedAt,
                    signal = WebTelemetrySignal.SecurityBlocked,
                    code = "html_resource_denied",
                    requestKind = "resource",
                )
                return WebValidatedSessionCreation.Rejected(
                    WebError.PlanDenied("html_resource_denied"),
                )
            }
        }
        // A null from acquire means the registration is not usable for this account generation,
        // and the request is rejected before the bridge is tried.
        val localResourceRegistrationId = document?.resources?.localResourceRegistrationId
        if (
            localResourceRegistrationId != null &&
            localResources.acquire(
                registrationId = localResourceRegistrationId,
                accountGeneration = sessionContext.accountGeneration,
            ) == null
        ) {
            recordResolvedRequestFailure(
                plan = plan,
                requestedAt = requestedAt,
                resolvedAt = resolvedAt,
                signal = WebTelemetrySignal.SecurityBlocked,
                code = "local_resource_registration_unavailable",
                requestKind = "resource",
            )
            return WebValidatedSessionCreation.Rejected(
                WebError.PlanDenied("local_resource_registration_unavailable"),
            )
        }
        val pluginAppRegistrationId = document?.bridge?.pluginAppRegistrationId
        // The lease is acquired here because its trust profile decides the data store profile
        // required below.
        val pluginAppLease = pluginAppRegistrationId?.let { registrationId ->
            pluginAppBridges.acquire(
                registrationId = registrationId,
                accountGeneration = sessionContext.accountGeneration,
            )
        }
        if (pluginAppRegistrationId != null && pluginAppLease == null) {
            recordResolvedRequestFailure(
                plan = plan,
                requestedAt = requestedAt,
                resolvedAt = resolvedAt,
                signal = WebTelemetrySignal.SecurityBlocked,
                code = "plugin_app_registration_unavailable",
                requestKind = "bridge",
            )
            return WebValidatedSessionCreation.Rejected(
                WebError.PlanDenied("plugin_app_registration_unavailable"),
            )
        }
        // Remote fallback for local-resource misses forces an Ephemeral store, whatever the
        // bridge's trust profile, but only when a plugin bridge lease was granted.
        val usesRemoteMisses = pluginAppLease != null &&
            document?.resources?.usesPlatformNetworkForLocalResourceMisses == true
        val expectedProfile =
            if (usesRemoteMisses) {
                WebDataStoreProfile.Ephemeral
            } else {
                // With no lease there is no required profile, so the document's data store profile
                // is not checked.
                when (pluginAppLease?.trustProfile) {
                    null -> null
                    PluginDocumentTrustProfile.TrustedFirstParty -> WebDataStoreProfile.Shared
                    PluginDocumentTrustProfile.IsolatedThirdParty -> WebDataStoreProfile.Ephemeral
                }
            }
        // A non-null expected profile implies a lease, and a lease implies a document, so a null
        // document cannot reach this check.
        if (expectedProfile != null && document?.experience?.dataStoreProfile != expectedProfile) {
            recordResolvedRequestFailure(
                plan = plan,
                requestedAt = requestedAt,
                resolvedAt = resolvedAt,
                signal = WebTelemetrySignal.SecurityBlocked,
                code = "plugin_app_trust_profile_mismatch",
                requestKind = "bridge",
            )
            return WebValidatedSessionCreation.Rejected(
                WebError.PlanDenied("plugin_app_trust_profile_mismatch"),
            )
        }
        // Failures from session creation are passed through as returned; no failure telemetry is
        // recorded for them here.
        return when (
            val creation = createSession(
                plan = plan,
                accountGeneration = sessionContext.accountGeneration,
                requestedAt = requestedAt,
                resolvedAt = resolvedAt,
            )
        ) {
            is WebSessionCreation.Created -> WebValidatedSessionCreation.Created(
                plan = plan,
                sessionId = creation.sessionId,
            )
            is WebSessionCreation.Rejected -> WebValidatedSessionCreation.Rejected(creation.error)
        }
    }

}
