/*
 * Maps navigation routes to the feature that owns them and decides which of those features the
 * production route renderer handles. A route first loses its query and fragment, then the ordered
 * registration list is scanned and the first registration whose matches check accepts the path is
 * returned. productionRouteRendererFeatureId adds a second filter: the found feature id is kept
 * only if it is in the renderer set, which holds every registered id except auth. The coding and
 * agent registrations also get extra matchers built from the private known-path lists and the
 * alias helpers at the end.
 */
package com.elroren.launcher

/**
 * Holds one shared read-only registration list and keeps no other state, so the lookups can be
 * called in any order.
 */
internal object CozeProductionFeatureRouteRegistry {
    /**
     * Order matters here: registrationFor returns the first entry that matches, so when more than
     * one entry accepts a path, the one listed earlier wins. Each feature id appears exactly once,
     * and these ids are what productionRouteRendererFeatureId checks against the renderer set.
     */
    val registrations: List<CozeProductionFeatureRouteRegistration> = listOf(
        CozeProductionFeatureRouteRegistration(
            featureId = "auth",
            exactPaths = setOf("login", "phone-account"),
        ),
        CozeProductionFeatureRouteRegistration(
            featureId = "achievement",
            exactPaths = setOf("achievement"),
        ),
        CozeProductionFeatureRouteRegistration(
            featureId = "feedback",
            exactPaths = setOf("feedback"),
        ),
        CozeProductionFeatureRouteRegistration(
            featureId = "listening",
            exactPaths = setOf(
                "listening",
                "listening/minute",
                "listening/voiceprints",
                "listening/workbench",
            ),
        ),
        CozeProductionFeatureRouteRegistration(
            featureId = "conversation",
            exactPaths = setOf("conversation/list", "session-list"),
            prefixes = listOf(
                "conversation/unsupported/",
                "process/",
                "session/search/",
                "session-search/",
            ),
        ),
        CozeProductionFeatureRouteRegistration(
            featureId = "files",
            exactPaths = setOf(
                "files",
                "files/cloud-drive-search",
                "files/favorite-search",
                "files/transfers",
                "file-viewer",
                "file-claw-viewer",
                "share-product",
            ),
            prefixes = listOf("asset/detail/"),
        ),
        CozeProductionFeatureRouteRegistration(
            featureId = "email",
            exactPaths = setOf("email", "email/spam"),
            prefixes = listOf("email/contact/", "email/detail/"),
        ),
        CozeProductionFeatureRouteRegistration(
            featureId = "schedule",
            exactPaths = setOf("calendar", "schedule"),
            prefixes = listOf("schedule/detail/"),
        ),
        CozeProductionFeatureRouteRegistration(
            featureId = "task",
            exactPaths = setOf("plan-doc"),
            prefixes = listOf("background-task/", "browser-task/"),
        ),
        CozeProductionFeatureRouteRegistration(
            featureId = "deployment",
            exactPaths = setOf("settings/deployments"),
        ),
        CozeProductionFeatureRouteRegistration(
            featureId = "settings",
            exactPaths = setOf(
                "favorite-preview",
                "image-detail",
                "claw-image-detail",
                "bind-phone",
                "settings",
                "settings/user-info",
                "user-info-edit",
                "settings/common",
                "settings/debug-panel",
                "settings/appearance",
                "settings/private",
                "settings/info-collection",
                "settings/personal-profile",
                "device-info",
                "settings/device-info",
                "settings/app-info",
                "settings/about",
                "settings/account-security",
                "settings/account-select",
                "settings/insite-notification",
                "settings/subscription",
                "settings/purchase-history",
                "settings/benefit-diff",
                "settings/skill-order",
                "settings/organization-manage",
                "settings/about/icp",
                "coze-access-note",
                "settings/about/coze-access-note",
                "settings/about/data-processing-addendum",
                "settings/unregister",
                "settings/unregister-policy",
                "points",
                "points/usage-detail",
            ),
            prefixes = listOf(
                "article/detail/",
                "settings/insite-notification/detail/",
                "settings/report/detail/",
            ),
        ),
        CozeProductionFeatureRouteRegistration(
            featureId = "search",
            exactPaths = setOf("search/main", "main-search"),
        ),
        CozeProductionFeatureRouteRegistration(
            featureId = "share",
            exactPaths = setOf("share", "share-session"),
        ),
        CozeProductionFeatureRouteRegistration(
            featureId = "podcast",
            exactPaths = setOf("podcast/detail"),
        ),
        CozeProductionFeatureRouteRegistration(
            featureId = "skill",
            exactPaths = setOf("extension", "skill/editor-choice"),
            prefixes = listOf(
                "extension-search/",
                "skill/search/",
                "skill/detail/",
                "extension/detail/",
            ),
        ),
        CozeProductionFeatureRouteRegistration(
            featureId = "project-instruction",
            prefixes = listOf("project-instruction/"),
        ),
        CozeProductionFeatureRouteRegistration(
            featureId = "coding",
            exactPaths = setOf(
                "settings/coding-default-space",
                "coding/set-default-space",
            ),
            prefixes = listOf(
                "project/profile/",
                "project/conversation-settings/",
                "project/profile-edit/",
                "project/member/",
                "project/agents/",
                "project/authorized-folders/",
                "project/",
                "coding/welcome/",
                "coding/project/chat/",
                "coding/project/profile/",
                "coding/project/edit-name/",
                "coding/project/edit-description/",
                "coding/project/member/",
                "coding/project/commit-history/",
                "coding/project/deploy/",
                "coding/project/deploy-detail/",
                "coding/project/preview/",
            ),
            additionalMatcher = String::isKnownCodingReleaseRouteAlias,
        ),
        CozeProductionFeatureRouteRegistration(
            featureId = "video",
            exactPaths = setOf(
                "video/detail",
                "video-project-onboarding",
                "video-project-onboarding/detail",
            ),
            prefixes = listOf(
                "video/project/",
                "video-project/",
                "video/project/editor/",
                "video-project-editor/",
                "video/profile/",
                "video-profile/",
            ),
        ),
        CozeProductionFeatureRouteRegistration(
            featureId = "device",
            exactPaths = setOf(
                "device/manage",
                "device/create",
                "device/create/computer",
                "device/create/deploy-target",
                "device/expansion",
            ),
            prefixes = listOf(
                "device/detail/",
                "device/edit-name/",
                "device/mobile/player/",
                "device/computer/player/",
            ),
        ),
        CozeProductionFeatureRouteRegistration(
            featureId = "agent",
            exactPaths = setOf("agent-world", "agent/new", "channel"),
            prefixes = listOf(
                "agent/profile/",
                "agent/name-edit/",
                "agent/description-edit/",
                "agent/skills/",
                "agent/extension/",
                "agent/authorized-folders/",
                "agent/channels/",
                "channel/",
                "agent/projects/",
            ),
            additionalMatcher = String::isKnownAgentReleaseRouteAlias,
        ),
    )

    fun registrationFor(path: String): CozeProductionFeatureRouteRegistration? {
        // Linear scan in list order that gives null when no entry matches; callers passing raw
        // routes should go through registrationForRoute so the query and fragment are removed
        // first.
        return registrations.firstOrNull { it.matches(path) }
    }

    // Query string and fragment are ignored when matching a route.
    fun registrationForRoute(route: String): CozeProductionFeatureRouteRegistration? {
        // The query is cut first and then the fragment, so either order of the two marks works:
        // "email/detail/7?x=1#top" becomes "email/detail/7", and "schedule#a?b" becomes
        // "schedule#a" and then "schedule".
        return registrationFor(route.substringBefore('?').substringBefore('#'))
    }
}

/**
 * Lists every registered feature id except auth, so an auth registration is found by the registry
 * but yields no renderer id. A feature added to the registration list must also be added here
 * before productionRouteRendererFeatureId will return it.
 */
private val CozeProductionRouteRendererFeatureIds: Set<String> = setOf(
    "achievement",
    "feedback",
    "listening",
    "conversation",
    "files",
    "email",
    "schedule",
    "task",
    "deployment",
    "settings",
    "search",
    "share",
    "podcast",
    "project-instruction",
    "skill",
    "coding",
    "video",
    "device",
    "agent",
)

/**
 * Suffixes paired with the "project/" prefix in isKnownCodingReleaseRouteAlias; how a route is
 * compared with them is decided by isReleaseRouteAlias.
 */
private val knownProjectReleasePaths = listOf(
    "/profile",
    "/profile-edit",
    "/member",
    "/agents",
    "/authorized-folders",
)

/**
 * Suffixes paired with the "coding/" prefix, tried only after no project suffix matched.
 */
private val knownCodingReleasePaths = listOf(
    "/welcome",
    "/chat",
    "/profile",
    "/profile/edit-description",
    "/profile/edit-name",
    "/member",
    "/commit-history",
    "/deploy",
    "/deploy-detail",
    "/preview",
)

/**
 * Each entry is handed to isAgentReleaseRouteAlias in turn by the agent registration's extra
 * matcher.
 */
private val knownAgentReleaseProfilePaths = listOf(
    "/profile",
    "/profile/name",
    "/profile/description",
    "/profile/skills",
    "/profile/mcp",
    "/profile/plugins",
    "/profile/authorized-folders",
    "/profile/channels",
    "/profile/projects",
)

/**
 * Exposes the private set to the rest of the module without allowing reassignment; every read
 * returns the same set instance.
 */
internal val cozeProductionRouteRendererFeatureIds: Set<String>
    get() = CozeProductionRouteRendererFeatureIds

/**
 * Returns null in two cases: no registration matches the route, or the matched feature id is
 * outside the renderer set. For example, if the lookup finds the auth entry, "auth" fails the set
 * check and null comes back, while an id such as "settings" passes through unchanged.
 */
internal fun productionRouteRendererFeatureId(route: String): String? {
    val featureId = CozeProductionFeatureRouteRegistry.registrationForRoute(route)?.featureId
    return featureId?.takeIf { it in CozeProductionRouteRendererFeatureIds }
}

/**
 * Used as the agent registration's additionalMatcher; any stops at the first profile path for
 * which isAgentReleaseRouteAlias accepts this route.
 */
private fun String.isKnownAgentReleaseRouteAlias(): Boolean {
    return knownAgentReleaseProfilePaths.any { path ->
        isAgentReleaseRouteAlias(route = this, profilePath = path)
    }
}

/**
 * Used as the coding registration's additionalMatcher, with project aliases tried before coding
 * aliases.
 */
private fun String.isKnownCodingReleaseRouteAlias(): Boolean {
    val knownProjectRoute = knownProjectReleasePaths.any { path ->
        isReleaseRouteAlias(
            prefix = "project/",
            suffix = path,
        )
    }
    // Returning early skips the coding list once a project alias is found; the result would be the
    // same either way, only the work saved differs.
    if (knownProjectRoute) return true

    // False only when no known coding suffix is accepted by isReleaseRouteAlias together with the
    // "coding/" prefix.
    return knownCodingReleasePaths.any { path ->
        isReleaseRouteAlias(
            prefix = "coding/",
            suffix = path,
        )
    }
}
