package com.elroren.web.document

import com.elroren.web.plan.WebExecutionPlan
import com.elroren.web.policy.WebUrl

/**
 * True when an element that loads a static resource (script, style sheet, image, frame, media)
 * names an absolute URL that the plan's resource policy does not allow. Relative URLs load under
 * the document's base URL and are checked again when the host intercepts them; about:, data: and
 * blob: URLs are always allowed.
 */
internal fun hasDeniedStaticResource(
    document: WebHtmlDocument,
    plan: WebExecutionPlan.TrustedDocument,
): Boolean =
    StaticResourceElement.findAll(document.html).any { element ->
        StaticResourceAttribute.findAll(element.value).any { attribute ->
            val url = attribute.groupValues[2].trim('"', '\'').trim()
            !isAllowedStaticResource(url, plan)
        }
    }

private fun isAllowedStaticResource(url: String, plan: WebExecutionPlan.TrustedDocument): Boolean {
    val scheme = url.substringBefore(':', missingDelimiterValue = "")
    if (scheme.isEmpty() || scheme.any { it == '/' || it == '?' || it == '#' }) return true
    if (scheme.lowercase() in AlwaysAllowedSchemes) return true
    val resources = plan.resources
    val normalized = url.substringBefore('#')
    if (url in resources.packagedUrls || resources.urls.any { it.value.substringBefore('#') == normalized }) {
        return true
    }
    val parsed = WebUrl.parse(url) ?: return false
    return parsed.origin in resources.origins ||
        resources.allowsRemoteNetwork && parsed.origin.scheme == "https"
}

private val AlwaysAllowedSchemes = setOf("about", "data", "blob")

private val StaticResourceElement = Regex(
    "<(script|link|img|iframe|frame|video|audio|source|track|embed|object|input)\\b[^>]*>",
    RegexOption.IGNORE_CASE,
)

private val StaticResourceAttribute = Regex(
    "\\s(src|href|poster|data)\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)",
    RegexOption.IGNORE_CASE,
)
