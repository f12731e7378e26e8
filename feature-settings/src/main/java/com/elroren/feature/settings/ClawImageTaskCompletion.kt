package com.elroren.feature.settings

/**
 * Failed carries no detail; Success holds the resulting image.
 */
internal sealed interface ClawImageTaskCompletion {
    data class Success(val image: ClawImageItem) : ClawImageTaskCompletion
    data object Failed : ClawImageTaskCompletion
}
