/*
 * Check outcome: a single shared Valid object, or a rejection carrying a string code.
 */
package com.elroren.web.plan

sealed interface WebPlanValidation {
    data object Valid : WebPlanValidation

    data class Rejected(val code: String) : WebPlanValidation
}
