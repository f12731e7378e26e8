/*
 * Collects one-shot search effects and sends each one to its UI handler. A preview request first
 * clears focus and hides the soft keyboard, then passes the favorite id to the preview callback.
 * Feedback and error messages go straight to their display callbacks. The callbacks are held as
 * State and read at emit time, so the latest lambdas are used.
 */
package com.elroren.feature.files

private class FavoriteSearchEffectCollector(
    private val focusManager: androidx.compose.ui.focus.FocusManager,
    private val keyboardController: androidx.compose.ui.platform.SoftwareKeyboardController?,
    private val currentOnOpenPreview: androidx.compose.runtime.State<(String) -> Unit>,
    private val currentShowFeedback: androidx.compose.runtime.State<(String) -> Unit>,
    private val currentShowError: androidx.compose.runtime.State<(String) -> Unit>,
) : kotlinx.coroutines.flow.FlowCollector<FavoriteSearchEffect> {
    override suspend fun emit(value: FavoriteSearchEffect) {
        when (value) {
            is FavoriteSearchEffect.OpenPreview -> {
                focusManager.clearFocus(force = true)
                keyboardController?.hide()
                currentOnOpenPreview.value(value.favoriteId)
            }

            is FavoriteSearchEffect.Feedback -> {
                currentShowFeedback.value(value.message)
            }

            is FavoriteSearchEffect.Error -> {
                currentShowError.value(value.message)
            }
        }
    }
}
