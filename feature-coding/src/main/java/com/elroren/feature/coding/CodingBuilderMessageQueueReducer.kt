/*
 * Folds each queue action into a new UI state plus a list of effects. A Started action sets the
 * busy flags, and Succeeded or Failed clears them again. Success also replaces or extends the
 * queue. Feedback effects come from successMessage or from the action's own error text.
 */
package com.elroren.feature.coding

internal object CodingBuilderMessageQueueReducer {
  fun reduce(
    state: CodingBuilderMessageQueueUiState,
    action: CodingBuilderMessageQueueAction,
  ): CodingBuilderMessageQueueReduction {
    // Refresh shows loading, and every other intent shows mutating, so exactly one of the two
    // flags is true while a request is in flight.
    return when (action) {
      is CodingBuilderMessageQueueAction.Started -> CodingBuilderMessageQueueReduction(
        state = state.copy(
          loading = action.intent == CodingBuilderMessageQueueIntent.Refresh,
          mutating = action.intent != CodingBuilderMessageQueueIntent.Refresh,
        ),
      )

      is CodingBuilderMessageQueueAction.Succeeded -> {
        // Enqueue responses carry only the new items, so they are appended to the current queue.
        val appendItems = action.intent is CodingBuilderMessageQueueIntent.Enqueue
        CodingBuilderMessageQueueReduction(
          state = state.copy(
            queue = if (appendItems) {
              // Example: the queue holds 2 items and the response has 1 new item, so the result
              // has 3 items and takes the response's status.
              state.queue.copy(
                status = action.queue.status,
                items = state.queue.items + action.queue.items,
              )
            } else {
              // For every non-Enqueue intent the response is taken as the full queue and replaces
              // the local one.
              action.queue
            },
            loading = false,
            mutating = false,
          ),
          effects = successMessage(action.intent)?.let {
            // Only Enqueue and Pause produce a Success effect. Its queue is the raw response, not
            // the merged one.
            listOf(
              CodingBuilderMessageQueueEffect.Success(
                message = it,
                intent = action.intent,
                queue = action.queue,
              ),
            )
          }.orEmpty(),
        )
      }

      is CodingBuilderMessageQueueAction.Failed -> CodingBuilderMessageQueueReduction(
        state = state.copy(
          loading = false,
          mutating = false,
        ),
        effects = listOf(
          CodingBuilderMessageQueueEffect.Error(action.message),
        ),
      )
    }
  }
}
