/*
 * Reports whether to install the badge: true for any build type except exactly "release".
 */
package com.elroren.experience

internal fun shouldInstallExperienceBadge(buildType: String): Boolean = buildType != "release"
