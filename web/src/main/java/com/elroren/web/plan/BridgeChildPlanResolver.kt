/*
 * Maps a URL requested from a trusted parent document to a child execution plan or to a rejection
 * code. resolve may first force theme=dark onto the target. It then tries a single configured
 * child rule, then a copy of the parent for bridge origins, and finally a new HTTPS-only plan.
 * Every plan it builds passes through validated, so the validator can still reject it.
 */
package com.elroren.web.plan

import com.elroren.web.policy.WebChromeProfile
import com.elroren.web.policy.WebDataStoreProfile
import com.elroren.web.policy.WebNavigationScope
import com.elroren.web.policy.WebUrl

/**
 * Resolves Bridge-requested child documents against an already trusted parent plan.
 *
 * 只按 parent plan 解析新的 URL 或子 TrustedDocument，不执行网络副作用。
 */
internal class BridgeChildPlanResolver(
    private val validator: WebPlanValidator = WebPlanValidator(),
) {
    fun resolve(
        parentPlan: WebExecutionPlan.TrustedDocument,
        targetUrl: WebUrl,
    ): WebPlanResolution {
        // Dark-theme propagation happens before rule matching, so rules are matched against the
        // rewritten URL.
        var effectiveUrl = targetUrl
        val childNavigation = parentPlan.bridge.childNavigation
        if (
            childNavigation.propagatesDarkTheme &&
            parentPlan.initialUrl?.usesDarkTheme() == true
        ) {
            effectiveUrl = effectiveUrl.withDarkTheme()
        }

        // singleOrNull returns null when no rule matches and also when two or more match, so
        // ambiguous rules fall through to the later checks.
        val matchedRule = childNavigation.rules.singleOrNull { rule ->
            effectiveUrl.origin == rule.targetOrigin &&
                effectiveUrl.path == rule.exactPath
        }
        if (matchedRule != null) {
            // The rule's own plan supplies the policies; only the entry id and the requested URL
            // come from this call.
            val childPlan = matchedRule.plan.copy(
                entryId = parentPlan.entryId,
                content = WebExecutionPlan.TrustedDocument.ContentSource.RemoteUrl(effectiveUrl),
            )
            return childPlan.validated()
        }

        // Both fallbacks below apply only to full-screen parents.
        if (parentPlan.presentation != WebExecutionPlan.TrustedDocument.Presentation.FullScreen) {
            return WebPlanResolution.Rejected(OriginDenied)
        }
        if (effectiveUrl.origin in parentPlan.bridge.origins) {
            // A data-class copy keeps the parent's bridge, navigation and experience policies, so
            // the new URL runs with the same authorization.
            return parentPlan.copy(
                content = WebExecutionPlan.TrustedDocument.ContentSource.RemoteUrl(effectiveUrl),
            ).validated()
        }

        // 非白名单的 HTTPS 目标只复制父文档的配色方案，不继承其 Origin 或桥授权。
        if (effectiveUrl.origin.scheme != "https") {
            return WebPlanResolution.Rejected(OriginDenied)
        }
        return WebExecutionPlan.TrustedDocument(
            entryId = parentPlan.entryId,
            content = WebExecutionPlan.TrustedDocument.ContentSource.RemoteUrl(effectiveUrl),
            presentation = WebExecutionPlan.TrustedDocument.Presentation.FullScreen,
            navigation = WebNavigationPolicy(
                setOf(effectiveUrl.origin),
                scope = WebNavigationScope.AnyHttps,
            ),
            experience = WebExperiencePolicy(
                dataStoreProfile = WebDataStoreProfile.EphemeralIfSupported,
                chromeProfile = WebChromeProfile.LegacyBrowserToolbar,
                colorSchemeProfile = parentPlan.experience.colorSchemeProfile,
                allowsJavaScript = true,
            ),
        ).validated()
    }

    /**
     * Turns the validator's verdict into a resolution and passes any rejection code through
     * unchanged.
     */
    private fun WebExecutionPlan.validated(): WebPlanResolution =
        when (val validation = validator.validate(this)) {
            WebPlanValidation.Valid -> WebPlanResolution.Success(this)
            is WebPlanValidation.Rejected -> WebPlanResolution.Rejected(validation.code)
        }

    private companion object {
        const val OriginDenied = "origin_denied"
    }
}

private fun WebUrl.usesDarkTheme(): Boolean =
    value.substringBefore('#').substringAfter('?', missingDelimiterValue = "")
        .split('&')
        .any { parameter ->
            parameter.substringBefore('=').equals("theme", ignoreCase = true) &&
                parameter.substringAfter('=', missingDelimiterValue = "")
                    .equals("dark", ignoreCase = true)
        }

private fun WebUrl.withDarkTheme(): WebUrl {
    val valueWithoutFragment = value.substringBefore('#')
    // Drops empty pieces and every existing theme entry, whatever its value, then appends
    // theme=dark once. For example, theme=light&x=1 becomes x=1&theme=dark.
    val parameters = valueWithoutFragment.substringAfter('?', missingDelimiterValue = "")
        .split('&')
        .filter(String::isNotEmpty)
        .filterNot { parameter -> parameter.substringBefore('=').equals("theme", ignoreCase = true) }
        .plus("theme=dark")
    val query = buildString {
        append(valueWithoutFragment.substringBefore('?'))
        append('?')
        append(parameters.joinToString("&"))
        if (value.contains('#')) {
            append('#')
            append(value.substringAfter('#'))
        }
    }
    // requireNotNull throws IllegalArgumentException if the rebuilt string does not parse.
    return requireNotNull(WebUrl.parse(query))
}
