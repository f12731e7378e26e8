/*
 * Renders the error state of the default-space screen. It shows the current error text, or an
 * empty string when none is set, in an ErrorBlock whose retry button dispatches Retry to the
 * store.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State

private class CodingDefaultSpaceErrorContent(
    private val store: CodingDefaultSpaceStore,
    private val state: State<CodingDefaultSpaceUiState>,
) : Function2<Composer, Int, Unit> {
    @Composable
    override operator fun invoke(composer: Composer, params: Int) {
        // Skips the body when the change flags in params report nothing new and the composer
        // allows skipping, so the earlier output stays in place.
        if (!composer.shouldExecute(params and 0x3 != 0x2, params and 0x1)) {
            composer.skipToGroupEnd()
            return
        }
        ErrorBlock(
            text = state.value.errorText.orEmpty(),
            showRetry = true,
            onRetry = { store.dispatch(CodingDefaultSpaceIntent.Retry) },
            composer = composer,
            changed = 0x30,
        )
    }
}
