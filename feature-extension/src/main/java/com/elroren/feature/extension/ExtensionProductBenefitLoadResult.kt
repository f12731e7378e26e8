/*
 * Sealed set of outcomes a benefit load reports: loaded, superseded, or failed carrying the thrown
 * error.
 */
package com.elroren.feature.extension

internal sealed interface ExtensionProductBenefitLoadResult {
    data object Loaded : ExtensionProductBenefitLoadResult
    data object Superseded : ExtensionProductBenefitLoadResult
    data class Failed(val error: Throwable) : ExtensionProductBenefitLoadResult
}
