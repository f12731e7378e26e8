/*
 * Pairs the next screen state with any effects, which default to none.
 */
package com.elroren.feature.files

data class FilesScreenReduction(
    val state: FilesScreenUiState,
    val effects: List<FilesScreenEffect> = emptyList(),
)
