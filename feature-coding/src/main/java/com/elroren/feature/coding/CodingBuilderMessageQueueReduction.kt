package com.elroren.feature.coding

/**
 * Pairs the next UI state with the effects the reducer emitted for it.
 */
internal data class CodingBuilderMessageQueueReduction(
  val state: CodingBuilderMessageQueueUiState,
  val effects: List<CodingBuilderMessageQueueEffect> = emptyList(),
)
