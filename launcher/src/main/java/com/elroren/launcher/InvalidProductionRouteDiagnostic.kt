/*
 * Carries a route's shape (segment count, length, query and fragment flags) with defaulted
 * identity, category and field names.
 */
package com.elroren.launcher

data class InvalidProductionRouteDiagnostic(
    val platform: String,
    val pathSegmentCount: Int,
    val routeLength: Int,
    val hasQuery: Boolean,
    val hasFragment: Boolean,
    val routeIdentity: String = "unknown",
    val errorCategory: String = "unknown_route",
    val fieldNames: List<String> = emptyList(),
)
