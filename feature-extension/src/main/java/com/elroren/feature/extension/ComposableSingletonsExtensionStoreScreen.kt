/*
 * Holds fixed composable lambdas, each created once as a field of a singleton object and reused on
 * every access. Most draw a short label in the xs12 typography with a muted, success or red
 * colour. Two take a string, a modifier and fallback content and only render the fallback. The
 * last draws a skeleton catalog row for a lazy-list index.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

internal object ComposableSingletonsExtensionStoreScreen {
    internal val lambda1632338901: @Composable () -> Unit = {
        Box(Modifier.size(13.dp), contentAlignment = Alignment.Center) {
            // The fixed 13.dp square keeps the glyph centred in the same footprint whatever its
            // text metrics are.
            Text("✕", color = ExtensionTheme.mutedText, style = CozeTokens.Typography.xs12)
        }
    }
    internal val lambda1965403139: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            // No size is set here, so the box shrinks to the text.
            Text("A", color = ExtensionTheme.mutedText, style = CozeTokens.Typography.xs12)
        }
    }
    /**
     * Horizontal padding is 7.dp here but 6.dp on the other two labels.
     */
    internal val lambda536028495: @Composable () -> Unit = {
        Text(
            "需要连接",
            modifier = Modifier.padding(horizontal = 7.dp, vertical = 2.dp),
            color = ExtensionTheme.mutedText,
            style = CozeTokens.Typography.xs12,
        )
    }
    internal val lambda1266951581: @Composable () -> Unit = {
        Text(
            "已连接",
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            color = ExtensionTheme.successText,
            style = CozeTokens.Typography.xs12,
        )
    }
    /**
     * The string and modifier arguments are ignored, so a modifier passed in has no effect.
     */
    internal val lambda338941775: @Composable (String, Modifier, @Composable () -> Unit) -> Unit = { _, _, fallback -> fallback() }
    internal val lambda1575804854: @Composable () -> Unit = {
        Text(
            "已下架",
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            color = CozeTheme.colorScheme.red3,
            style = CozeTokens.Typography.xs12,
        )
    }
    internal val lambda2083761468: @Composable (String, Modifier, @Composable () -> Unit) -> Unit = { _, _, fallback -> fallback() }
    /**
     * The lazy-list index is passed straight through to each placeholder row.
     */
    internal val lambda95832202: @Composable LazyItemScope.(Int) -> Unit = { ExtensionCatalogSkeletonItem(it) }
}
