package com.elroren.feature.agent

/**
 * Null yields an empty list, otherwise a one-element list.
 */
internal fun LocalRuntimeNameRefreshRequest?.orEmpty(): List<LocalRuntimeNameRefreshRequest> =
    if (this == null) emptyList() else listOf(this)
