/*
 * Separates failures that returned false from thrown exceptions, each with a wire string.
 */
package com.elroren.feature.coding

enum class CodingProjectTechnicalFailureKind(val wireValue: String) {
    ReturnedFalse("returned_false"),
    Exception("exception_type")
}
