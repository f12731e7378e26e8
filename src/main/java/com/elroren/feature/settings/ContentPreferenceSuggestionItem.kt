/*
 * Draws one suggestion, picked by index from the captured list, as a 36dp pill labelled with the
 * suggestion's text. A tap is disabled while chatting and uses the query rather than the label.
 * The settings flag then sends that query to onSubmit or inserts it at the cursor of the current
 * input model.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.settings.ContentPreferenceSuggestion
import com.elroren.domain.settings.PreferenceSettings
import com.elroren.inputarea.OnboardingInputAreaModel
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ContentPreferenceSuggestionItem(
    private val items: List<ContentPreferenceSuggestion>,
    private val isChatting: Boolean,
    private val settings: PreferenceSettings,
    private val onSubmit: (String) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val inputModel: MutableState<OnboardingInputAreaModel?>,
) : @Composable LazyItemScope.(Int) -> Unit {
        @Composable
        override operator fun invoke(scope: LazyItemScope, index: Int) {
            // The index comes from the lazy list, and one outside the bounds of items throws
            // instead of skipping the item.
            val suggestion = items[index]
            // isChatting and settings are fixed at construction, so a change in chat state or flag
            // shows only in a new instance.
            Surface(
                modifier =
                    Modifier
                        .height(36.dp)
                        .cozeClickable(enabled = !isChatting) {
                            // Either send the suggestion right away or put it into the input field
                            if (settings.contentPreferenceAutoSendSuggestion) {
                                onSubmit(suggestion.query)
                            } else {
                                // The input model is read inside the launched block, so insertion
                                // uses the model held when the coroutine runs, not the one at
                                // click time.
                                coroutineScope.launch {
                                    // If inputModel holds null, the ?. call skips insertion and
                                    // the tap does nothing.
                                    inputModel.value?.insertTextAtCursor(suggestion.query)
                                }
                            }
                        },
                shape = CircleShape,
                color = SettingsCardBackground,
                border = BorderStroke(1.dp, SettingsBorderColor),
            ) {
                Box(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // Only the text is shown, so a query that differs from it is never visible
                    // here.
                    Text(
                        text = suggestion.text,
                        color = SettingsSecondaryText,
                        style = CozeTokens.Typography.sm14,
                    )
                }
            }
        }
}
