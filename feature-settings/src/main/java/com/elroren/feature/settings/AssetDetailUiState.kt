/*
 * States of an asset detail screen; only Error carries data, its message.
 */
package com.elroren.feature.settings

internal sealed interface AssetDetailUiState {
    data object Loading : AssetDetailUiState

    data object Dismissed : AssetDetailUiState

    data class Error(val message: String) : AssetDetailUiState

    data object Loaded : AssetDetailUiState
}
