/*
 * Welcome route arguments: a temporary session id and the starting project type.
 */
package com.elroren.launcher

import com.elroren.feature.coding.CodingWelcomeProjectType

data class CozeCodingWelcomeRouteArgs(
    val tempSessionId: String,
    val initialProjectType: CodingWelcomeProjectType,
)
