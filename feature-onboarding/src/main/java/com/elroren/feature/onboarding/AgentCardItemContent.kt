/*
 * Renders the tag string at a list index as a small grey tag, passing 10 and 14 to
 * onboardingTextStyle and 18 to the app spacing for its height.
 */
package com.elroren.feature.onboarding

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elroren.ui.components.tag.CozeTag
import com.elroren.ui.components.tag.TagColor
import com.elroren.ui.components.tag.TagSize
import com.elroren.ui.theme.CozeTokens

class AgentCardItemContent(
    private val items: List<String>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(item: LazyItemScope, index: Int) {
        // The index must lie within items; an out-of-range index throws.
        val tag = items[index]
        CozeTag(
            text = tag,
            size = TagSize.Sm,
            color = TagColor.Grey,
            style = onboardingTextStyle(10, 14),
            height = CozeTokens.Spacing.app(18),
        )
    }
}
