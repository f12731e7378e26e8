package com.elroren.launcher

const val OrganizationSwitchGuideQueryKey = "show_team_switch_guide"

/**
 * Only an exact "1" or "true" requests the guide, and the '#' fragment is ignored.
 */
fun String.requestsOrganizationSwitchGuide(): Boolean =
    setOf("1", "true").contains(
        substringAfter('?', "")
            .substringBefore('#')
            .toRouteQueryMap()
            .decodedQueryValue(OrganizationSwitchGuideQueryKey),
    )
