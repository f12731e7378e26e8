/*
 * Derives a select option's access recommend level, falling back to a default.
 */
package com.elroren.inputarea

private const val DefaultModelAccessRecommendLevel = 114

/**
 * Null, non-numeric or non-positive values use the default; 0.5 truncates to 0, so it does too.
 */
fun ModelSelectOption.modelAccessRecommendLevel(): Int =
    (minRequiredBenefit as? Number)?.toInt()?.takeIf { it > 0 }
        ?: DefaultModelAccessRecommendLevel
