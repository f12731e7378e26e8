/*
 * Categories of route parse failure, each carrying a fixed snake_case string for diagnostics.
 */
package com.elroren.launcher

internal enum class CozeProductionRouteParseErrorCategory(
    val diagnosticValue: String,
) {
    MissingRequired(diagnosticValue = "missing_required"),
    MalformedValue(diagnosticValue = "malformed_value"),
    DuplicateParameter(diagnosticValue = "duplicate_parameter"),
}
