/*
 * Two destinations a project-member route can point to.
 */
package com.elroren.launcher

enum class CozeProjectMemberRouteTarget {
    Project,
    Coding
}
