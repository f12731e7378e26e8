/*
 * Parse outcomes: Valid wraps the parsed route, Unknown carries no data, and Invalid records the
 * route identity, error category and affected field names.
 */
package com.elroren.launcher

internal sealed interface CozeProductionRouteParseResult {
    data class Valid(val route: CozeParsedProductionRoute) : CozeProductionRouteParseResult

    data object Unknown : CozeProductionRouteParseResult

    data class Invalid(
        val routeIdentity: String,
        val errorCategory: CozeProductionRouteParseErrorCategory,
        val fieldNames: Set<String>,
    ) : CozeProductionRouteParseResult
}
