/*
 * Expands skill-case short links and records how each link was classified and where it was opened.
 * resolveSkillCaseUrl turns a short URL into its target through the runtime HTTP client.
 * reportSkillCaseLinkDecision then takes the original URL, the resolved URL and any internal
 * route, and reduces them to coarse host, path, route, page, container and inset-owner labels.
 * Those labels feed both a force-sampled diagnostic stability event and an Info log line, and a
 * failure in either sink is swallowed. The label helpers are pure functions over trimmed strings,
 * and the page, inset-owner and container helpers are shared with the inset diagnostics.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.stability.StabilityCustomEvent
import com.elroren.runtime.stability.StabilitySamplingMode
import com.elroren.runtime.stability.StabilityStream

/**
 * Internal, unlike the tag and host constants, so it is visible across the module.
 */
internal const val SKILL_CASE_LINK_RESOLUTION_EVENT =
    "skill_case_link_resolution"

private const val SkillCaseLinkLogTag =
    "SkillCaseLink"

/**
 * These hosts are compared against lowercased URL authorities: the web and share hosts both count
 * as coze_web, while the static host gets its own labels.
 */
private const val SkillCaseCozeWebHost =
    "www.platform.example"

private const val SkillCaseCozeShareHost =
    "space.platform.example"

private const val SkillCaseStaticHost =
    "space-static.platform.example"

internal suspend fun CozeRuntimeDepend.resolveSkillCaseUrl(
    url: String,
): String {
    // Only URLs that isSkillCaseShortUrl accepts go through the network; all others come back
    // unchanged.
    if (!isSkillCaseShortUrl(url)) {
        return url
    }

    // A null or blank target falls back to the input url, so a non-blank input never yields an
    // empty string.
    return http.resolveCozeShortLinkTarget(
        url,
        "skill_case_short_link",
        "skill_case_link",
    ).orEmpty().ifBlank { url }
}

/**
 * Builds every label once and sends the same values to both sinks. Raw hosts go only into the log
 * line, while the stability event carries only kinds.
 */
internal fun CozeRuntimeDepend.reportSkillCaseLinkDecision(
    source: String,
    fallbackTarget: String,
    originalUrl: String,
    resolvedUrl: String,
    internalRoute: String?,
    platform: CozeProductionPlatform,
) {
    val originalHost =
        skillCaseUrlHost(originalUrl)

    val resolvedHost =
        skillCaseUrlHost(resolvedUrl)

    val originalHostKind =
        skillCaseUrlHostKind(originalUrl)

    val resolvedHostKind =
        skillCaseUrlHostKind(resolvedUrl)

    val originalPathKind =
        skillCaseUrlPathKind(originalUrl)

    val resolvedPathKind =
        skillCaseUrlPathKind(resolvedUrl)

    val routeKind =
        skillCaseInternalRouteKind(internalRoute)

    val pageKind =
        skillCasePageKind(internalRoute)

    val containerKind =
        skillCaseContainerKind(
            platform = platform,
            internalRoute = internalRoute,
        )

    val topInsetOwner =
        skillCaseTopInsetOwner(internalRoute)

    // Compares trimmed strings, so whitespace alone does not count as resolution; the result is
    // the text "true" or "false".
    val shortLinkResolved =
        (
            originalUrl.trim()
                != resolvedUrl.trim()
            ).toString()

    // openTarget and outcome depend only on whether internalRoute is non-null, so even a blank
    // route wins over fallbackTarget.
    val openTarget =
        internalRoute?.let {
            "internal_route"
        } ?: fallbackTarget

    val outcome =
        when {
            internalRoute != null -> {
                "internal_route"
            }

            else -> {
                "fallback_web"
            }
        }

    val fields =
        mapOf(
            "event_version" to "2",
            "module" to "skill",
            "scene" to "skill_case_link",
            "source" to source,
            "original_host_kind" to originalHostKind,
            "original_path_kind" to originalPathKind,
            "resolved_host_kind" to resolvedHostKind,
            "resolved_path_kind" to resolvedPathKind,
            "short_link_resolved" to shortLinkResolved,
            "platform" to platform.logValue,
            "internal_route_kind" to routeKind,
            "page_kind" to pageKind,
            "container_kind" to containerKind,
            "top_inset_owner" to topInsetOwner,
            "open_target" to openTarget,
            "outcome" to outcome,
        )

    try {
        // Nothing is sent when stability is null. The message joins seven labels with colons, for
        // example share, coze_web, share, internal_route, share-session, then the platform value
        // and kmp_route, while categories carries the full field map.
        stability?.reportEvent(
            StabilityCustomEvent(
                SKILL_CASE_LINK_RESOLUTION_EVENT,
                StabilityStream.DIAGNOSTIC,
                listOf(
                    source,
                    resolvedHostKind,
                    resolvedPathKind,
                    openTarget,
                    routeKind,
                    platform.logValue,
                    containerKind,
                ).joinToString(":"),
                samplingMode = StabilitySamplingMode.FORCED,
                categories = fields,
            ),
        )
    } catch (_: Exception) {
        // stability 失败不能影响技能案例链接打开。
    }

    try {
        logger.log(
            CozeLogLevel.Info,
            SkillCaseLinkLogTag,
            buildString {
                append("skill_case_link_resolution")
                append(" source=")
                append(source)
                append(" original_host=")
                append(originalHost)
                append(" original_path_kind=")
                append(originalPathKind)
                append(" resolved_host=")
                append(resolvedHost)
                append(" resolved_path_kind=")
                append(resolvedPathKind)
                append(" short_link_resolved=")
                append(shortLinkResolved)
                append(" platform=")
                append(platform.logValue)
                append(" internal_route_kind=")
                append(routeKind)
                append(" page_kind=")
                append(pageKind)
                append(" container_kind=")
                append(containerKind)
                append(" top_inset_owner=")
                append(topInsetOwner)
                append(" open_target=")
                append(openTarget)
                append(" outcome=")
                append(outcome)
            },
        )
    } catch (_: Throwable) {
        // 日志失败直接忽略。
    }
}

/**
 * Yields the lowercased authority, "missing" when that authority is blank, or "invalid" when
 * toExternalOpenUrl returns null.
 */
private fun skillCaseUrlHost(
    raw: String,
): String {
    return raw.trim()
        .toExternalOpenUrl()
        ?.authority
        ?.lowercase()
        ?.ifBlank { "missing" }
        ?: "invalid"
}

private fun skillCaseUrlHostKind(
    raw: String,
): String {
    val parsed =
        raw.trim().toExternalOpenUrl()
            ?: return "invalid"

    return when (
        parsed.authority.lowercase()
    ) {
        SkillCaseCozeWebHost,
        SkillCaseCozeShareHost,
        -> "coze_web"
        SkillCaseStaticHost -> "space_static"
        else -> {
            // Unknown hosts are split by scheme only: https gives external_https, and anything
            // else gives external_non_https.
            if (parsed.scheme == "https") {
                "external_https"
            } else {
                "external_non_https"
            }
        }
    }
}

private fun skillCaseUrlPathKind(
    raw: String,
): String {
    val parsed =
        raw.trim().toExternalOpenUrl()
            ?: return "invalid"

    val authority =
        parsed.authority.lowercase()

    // Leading and trailing slashes are dropped, so "/" and "" both give root, and "/s/abc/"
    // becomes "s/abc".
    val path =
        parsed.rawPath.trim('/')

    if (path.isBlank()) {
        return "root"
    }

    // The static host is checked before the segment table, so its paths never map to short_link or
    // share; for example, "/case/a.HTML" gives static_html.
    if (authority == SkillCaseStaticHost) {
        return when {
            path.endsWith(
                ".html",
                ignoreCase = true,
            ) -> "static_html"
            else -> "space_static"
        }
    }

    val firstSegment =
        path.substringBefore('/')

    return when (firstSegment) {
        "s" -> "short_link"
        "share" -> "share"
        "share-session" -> "share_session"
        "share-product" -> "share_product"
        "web" -> "web"
        "slide" -> "slide"
        else -> {
            when (authority) {
                SkillCaseCozeWebHost,
                SkillCaseCozeShareHost,
                -> "coze_other"
                else -> {
                    if (parsed.scheme == "https") {
                        "external_path"
                    } else {
                        "non_https_path"
                    }
                }
            }
        }
    }
}

/**
 * Drops the query, turns a blank result into "missing", then lowercases; "Share-Session?id=7"
 * becomes "share-session", and null becomes "missing".
 */
private fun skillCaseInternalRouteKind(
    route: String?,
): String {
    return route
        ?.substringBefore('?')
        ?.ifBlank { "missing" }
        ?.lowercase()
        ?: "missing"
}

/**
 * The reduced route kind, not the full route, selects the page, and a missing route means the web
 * fallback page.
 */
internal fun skillCasePageKind(
    internalRoute: String?,
): String {
    return when (
        skillCaseInternalRouteKind(internalRoute)
    ) {
        "share-session" -> "share_session"
        "share" -> "share_task"
        "share-product" -> "share_product"
        "missing" -> "web_fallback"
        else -> "other_internal"
    }
}

/**
 * Follows the same cases as skillCasePageKind and names which UI piece owns the top inset for each
 * page.
 */
internal fun skillCaseTopInsetOwner(
    internalRoute: String?,
): String {
    return when (
        skillCaseInternalRouteKind(internalRoute)
    ) {
        "share-session" -> {
            "share_session_scaffold"
        }
        "share" -> {
            "share_task_header"
        }
        "share-product" -> {
            "file_viewer_titlebar"
        }
        "missing" -> {
            "web_container"
        }
        else -> {
            "route_page"
        }
    }
}

/**
 * A non-null route always gives kmp_route on every platform. Only without a route does iOS give
 * external_safari and every other platform give presented_web.
 */
internal fun skillCaseContainerKind(
    platform: CozeProductionPlatform,
    internalRoute: String?,
): String {
    return when {
        internalRoute != null -> {
            "kmp_route"
        }
        platform ==
            CozeProductionPlatform.Ios -> {
            "external_safari"
        }
        else -> {
            "presented_web"
        }
    }
}
