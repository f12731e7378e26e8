/*
 * Holds composable lambdas as values in nested objects, so each lambda is created once when its
 * object is first used and the same instance is handed to screen code. The detail-screen group
 * builds an image placeholder: a rounded, fill-size surface that wraps a centered file icon. It
 * also forwards HTML rendering to EmailPlatformHtmlContent unchanged. The contact-screen group
 * supplies the footer rows of a lazy list and the content of a go-to-chat button.
 */
package com.elroren.feature.email

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

internal object ComposableSingletons {
    internal object EmailDetailScreenKt {
        /**
         * Serves as the Surface content inside imagePlaceholder, with the 18 dp icon centered in
         * the surface. A null content description means accessibility services pass over it.
         */
        internal val placeholderIcon: @Composable () -> Unit = {
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = CozeIcons.fileText,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = EmailPrimaryText,
                )
            }
        }

        /**
         * Draws nothing but takes all the space its parent's constraints allow, so it can hold an
         * area open without showing anything.
         */
        internal val emptyFillContent: @Composable () -> Unit = {
            Box(modifier = Modifier.fillMaxSize())
        }

        // Placeholder shown inside the CozeImage box
        internal val imagePlaceholder: @Composable BoxScope.() -> Unit = {
            Surface(
                modifier = Modifier.fillMaxSize(),
                shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                color = EmailSubtleBackground,
                content = placeholderIcon,
            )
        }

        /**
         * Arguments pass positionally, so the order of the five lambda parameters (content,
         * modifier, ready, height change, error) must match EmailPlatformHtmlContent's own
         * parameters. The Int in the height callback is passed through unchanged.
         */
        internal val htmlContentRenderer: @Composable (EmailHtmlContent, Modifier, () -> Unit, (Int) -> Unit, () -> Unit) -> Unit =
            { htmlContent, modifier, onReady, onContentHeightChanged, onError ->
                EmailPlatformHtmlContent(
                    htmlContent,
                    modifier,
                    onReady,
                    onContentHeightChanged,
                    onError,
                )
            }
    }

    internal object EmailContactScreenKt1 {
        /**
         * A lazy-list item, shown while more entries load.
         */
        internal val loadingMoreItem: @Composable LazyItemScope.() -> Unit = {
            EmailLoadingMoreIndicator()
        }

        /**
         * A full-width, centered lazy-list item marking the end of the list. It has vertical
         * padding only and uses tertiary text color.
         */
        internal val endOfListItem: @Composable LazyItemScope.() -> Unit = {
            Text(
                text = "已经到底了",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = CozeTokens.Spacing.s4),
                color = EmailTertiaryText,
                textAlign = TextAlign.Center,
                style = CozeTokens.Typography.sm14,
            )
        }

        /**
         * Icon and label share EmailCardBackground so they always match, with s2 spacing between
         * them.
         */
        internal val goToChatContent: @Composable () -> Unit = {
            Row(
                modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4, vertical = 0.dp),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // At 16 dp, this icon is smaller than the 18 dp placeholder icon, so it fits the
                // sm14 label beside it.
                Icon(
                    imageVector = CozeIcons.messageCircle,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = EmailCardBackground,
                )
                Text(
                    text = "去对话",
                    color = EmailCardBackground,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                )
            }
        }
    }
}
