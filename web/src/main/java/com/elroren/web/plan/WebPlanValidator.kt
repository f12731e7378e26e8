package com.elroren.web.plan

import com.elroren.web.policy.WebOrigin

/**
 * Last check before a plan opens a session: whatever the resolver or a bridge child built, the
 * plan must still hold together. Credentials go only to origins the document may navigate to, a
 * bridge on a remote page answers only https origins, HTML documents stay embedded, and system
 * surfaces open https pages (External may opt in to http).
 */
class WebPlanValidator {
    fun validate(plan: WebExecutionPlan): WebPlanValidation =
        when (plan) {
            is WebExecutionPlan.TrustedDocument -> validateDocument(plan)
            is WebExecutionPlan.PlatformAuth -> when {
                plan.authorizationUrl.origin.scheme != "https" -> rejected("invalid_url")
                !CallbackSchemePattern.matches(plan.callbackScheme) -> rejected("invalid_callback_scheme")
                else -> WebPlanValidation.Valid
            }
            is WebExecutionPlan.External -> when (plan.targetUrl.origin.scheme) {
                "https" -> WebPlanValidation.Valid
                "http" -> if (plan.allowsHttp) WebPlanValidation.Valid else rejected("invalid_url")
                else -> rejected("invalid_url")
            }
        }

    private fun validateDocument(plan: WebExecutionPlan.TrustedDocument): WebPlanValidation {
        val initialUrl = plan.initialUrl
        if (initialUrl == null) {
            if (plan.presentation != WebExecutionPlan.TrustedDocument.Presentation.Embedded) {
                return rejected("html_document_presentation_denied")
            }
        } else if (initialUrl.origin.scheme != "https") {
            return rejected("invalid_url")
        }
        val navigable = plan.navigation.allowedOrigins
        if (!navigable.containsAll(plan.credentials.authHeaderOrigins) ||
            !navigable.containsAll(plan.credentials.cookieOrigins)
        ) {
            return rejected("credential_origin_denied")
        }
        val bridgeOrigins: Set<WebOrigin> =
            plan.bridge.origins + plan.bridge.requestOrigins + plan.bridge.authenticatedRequestOrigins
        if (bridgeOrigins.any { it.scheme != "https" }) {
            return rejected("invalid_origin")
        }
        return WebPlanValidation.Valid
    }

    private fun rejected(code: String): WebPlanValidation = WebPlanValidation.Rejected(code)

    private companion object {
        val CallbackSchemePattern = Regex("[a-z][a-z0-9+.-]*")
    }
}
