/*
 * Lays out the share panel body from top to bottom: an optional preview box, a search input, then
 * the target list, all driven by the given state and store. Edits in the input go through
 * UpdateQueryAction into store.updateQuery, while the text shown is read back from state.query.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.components.input.InputSize
import com.elroren.ui.components.input.InputVariant
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun ListeningMinuteSharePanelContent(
    state: ListeningMinuteShareUiState,
    store: ListeningMinuteShareStore
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The preview shows only when purpose is not Share and actionPreview has non-whitespace
        // text, so a preview of "  " hides the box.
        if (state.purpose != ListeningMinuteSharePurpose.Share && state.actionPreview.isNotBlank()) {
            // The outer padding spaces the box from the input, clip rounds the corners before the
            // background is drawn, and the inner padding insets the text within the tinted area.
            Text(
                text = state.actionPreview,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = CozeTokens.Spacing.app(16))
                    .clip(RoundedCornerShape(CozeTokens.Spacing.app(12)))
                    .background(CozeTheme.colorScheme.alphaBlack95)
                    .padding(CozeTokens.Spacing.app(12)),
                color = CozeTheme.colorScheme.text2,
                style = CozeTokens.Typography.base16.copy(
                    letterSpacing = listeningMinuteWebLetterSpacing
                )
            )
        }
        // Thanks to remember(store), one UpdateQueryAction is created per store, so recomposition
        // passes the same callback instance. The Share purpose gets the longer placeholder.
        CozeInput(
            value = state.query,
            onValueChange = remember(store) { UpdateQueryAction(store) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = CozeTokens.Spacing.app(12))
                .clip(RoundedCornerShape(CozeTokens.Spacing.app(12)))
                .height(CozeTokens.Spacing.app(44)),
            size = InputSize.Lg,
            placeholder = if (state.purpose == ListeningMinuteSharePurpose.Share) {
                "搜索Agent/项目"
            } else {
                "搜索Agent"
            },
            variant = InputVariant.Filled,
            prefix = ComposableSingletonsListeningMinuteShare.`lambda-221183559`
        )
        // The list gets the same state and store, so it reads the same snapshot as the preview and
        // input above.
        ListeningMinuteShareTargetList(
            state = state,
            store = store
        )
    }
}
