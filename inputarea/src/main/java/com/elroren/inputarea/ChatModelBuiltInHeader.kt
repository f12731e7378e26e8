package com.elroren.inputarea

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Header label "内置模型" (built-in models); needs a LazyItemScope receiver, as inside lazy list
 * items.
 */
@Composable
internal fun LazyItemScope.ChatModelBuiltInHeader() {
    ChatModelSectionHeader("内置模型")
}

/** A model list's section title, drawn like the panel's own section titles. */
@Composable
internal fun ChatModelSectionHeader(title: String) {
    androidx.compose.material.Text(
        text = title,
        modifier = androidx.compose.ui.Modifier
            .height(CozeTokens.Spacing.app(24))
            .padding(horizontal = CozeTokens.Spacing.app(8)),
        color = CozeTheme.colorScheme.text3,
        fontSize = 14.sp,
        lineHeight = 20.sp,
        fontWeight = FontWeight.Medium,
    )
}

/** A multimodal capability's section: its name as the section title, then its own notice if it has one. */
@Composable
internal fun MultimodalCapabilityHeader(capability: MultimodalModelSelectCapability) {
    androidx.compose.foundation.layout.Column {
        ChatModelSectionHeader(capability.name)
        capability.banner?.takeIf { it.isNotBlank() }?.let { banner ->
            ModelListBanner(text = banner, storage = null)
        }
    }
}
