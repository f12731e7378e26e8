package com.elroren.feature.coding

/**
 * One-off results of the default space screen; a failure is shown as an error toast.
 */
sealed interface CodingDefaultSpaceEffect {
    data class Error(val message: String) : CodingDefaultSpaceEffect
}
