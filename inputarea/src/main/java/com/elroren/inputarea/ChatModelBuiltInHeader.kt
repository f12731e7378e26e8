package com.elroren.inputarea

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Header label "内置模型" (built-in models); needs a LazyItemScope receiver, as inside lazy list
 * items.
 */
@Composable
internal fun LazyItemScope.ChatModelBuiltInHeader() {
    ChatModelSectionHeader("内置模型")
}
