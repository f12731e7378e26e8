/*
 * Outcome of a validation, either Valid or Invalid with its issues.
 */
package com.elroren.inputarea

/**
 * 校验结果。
 *
 * [Invalid] 表示存在一条或多条 [ValidationIssue]。
 */
sealed interface ValidationResult {
    data object Valid : ValidationResult
    data class Invalid(val issues: List<ValidationIssue>) : ValidationResult
}
