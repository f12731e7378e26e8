/*
 * Draws the empty state for a process tab: a centered column with a fixed-size box holding the
 * package icon, a gap, then centered muted text. Whenever tab or text changes, it passes the
 * caller a one-line diagnostic string. That string is built from the same size values the layout
 * uses, plus expected sizes derived from tokens. The sizes are file-level values at the end, and
 * only the glyph size is public.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * H5 empty-state.tsx: centered package icon plus plain text; no action.
 */
@Composable
fun ProcessEmptyState(
    tab: ProcessTab,
    text: String,
    modifier: Modifier = Modifier,
    onRenderDiagnostic: (String) -> Unit = {},
) {
    // Keyed on tab and text, so the callback fires on first composition and then only when one of
    // them changes, not on every recomposition.
    LaunchedEffect(tab, text) {
        onRenderDiagnostic(processEmptyStateRenderDiagnostic(tab, text))
    }
    // The column's content description repeats the text, while the icon sets none.
    Column(
        modifier = modifier
            .padding(horizontal = CozeTokens.Spacing.s4)
            .testTag("process-empty-root")
            .semantics { contentDescription = text },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The glyph is centered in a fixed box, so changing the glyph size does not change the
        // space the icon takes up.
        Box(
            modifier = Modifier.size(EmptyStateIconBoxSize),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = CozeIcons.package2,
                contentDescription = null,
                modifier = Modifier
                    .size(EmptyStateIconGlyphSize)
                    .testTag("process-empty-icon"),
                tint = SettingsMutedText,
            )
        }
        Spacer(modifier = Modifier.height(EmptyStateIconTextGap))
        Text(
            text = text,
            modifier = Modifier.testTag("process-empty-text"),
            color = SettingsTertiaryText,
            textAlign = TextAlign.Center,
            style = CozeTokens.Typography.sm14,
        )
    }
}

/**
 * Produces one space-separated key=value line with the text tokenized and each size rounded to one
 * decimal; previousGlyph is a fixed 24.dp, and the delta subtracts the current public glyph size
 * from it.
 */
internal fun processEmptyStateRenderDiagnostic(
    tab: ProcessTab,
    text: String,
): String {
    val h5Baseline =
        "apps/space-mobile/src/pages/process/empty-state.tsx:Package2(w-app-6,h-app-6,text-fs-20)"
    return "process_empty_state_render source=ProcessEmptyState.kt:52 h5Baseline=$h5Baseline " +
        "tab=${tab.name} text=${text.diagnosticToken()} " +
        "actualBox=${EmptyStateIconBoxSize.diagnosticDp()} " +
        "expectedBox=${CozeTokens.Spacing.app(24).diagnosticDp()} " +
        "actualGlyph=${EmptyStateIconGlyphSize.diagnosticDp()} " +
        "expectedGlyph=${CozeTokens.Spacing.app(20).diagnosticDp()} " +
        "previousGlyph=${24.dp.diagnosticDp()} " +
        "glyphDeltaFromPrevious=${(24.dp - ProcessEmptyStateIconGlyphSize).diagnosticDp()} " +
        "textGap=${EmptyStateIconTextGap.diagnosticDp()} " +
        "textStyle=CozeTokens.Typography.sm14 iconTint=SettingsMutedText " +
        "textColor=SettingsTertiaryText"
}

/**
 * Replaces newlines and spaces so the text stays one token in the record; "No tasks\nyet" becomes
 * "No_tasks|yet".
 */
private fun String.diagnosticToken(): String = replace('\n', '|').replace(' ', '_')

private fun Dp.diagnosticDp(): String = "${roundDiagnostic(value)}dp"

/**
 * Rounds to one decimal with ties to even and drops a zero fraction: 12.34 gives "12.3" and 24.0
 * gives "24".
 */
private fun roundDiagnostic(value: Float): String {
    val rounded = kotlin.math.round(value * 10f) / 10f
    return if (rounded % 1f == 0f) {
        rounded.toInt().toString()
    } else {
        rounded.toString()
    }
}

private val EmptyStateIconBoxSize = CozeTokens.Spacing.app(24) // H5 h-app-6 w-app-6
val ProcessEmptyStateIconGlyphSize: Dp = CozeTokens.Spacing.app(20) // H5 text-fs-20
/**
 * Reads the public value, so the layout and the diagnostic use the same glyph size that other
 * files can see.
 */
private val EmptyStateIconGlyphSize: Dp get() = ProcessEmptyStateIconGlyphSize
private val EmptyStateIconTextGap = CozeTokens.Spacing.app(8)
