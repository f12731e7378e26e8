package com.elroren.feature.chat

import androidx.compose.runtime.Composable

// Preview image loader that never supplies an image.
private val emptyPreviewImage: @Composable (String) -> Nothing? = { _ -> null }
