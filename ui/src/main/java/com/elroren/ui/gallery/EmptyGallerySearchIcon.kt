package com.elroren.ui.gallery

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

/** 48dp search icon tinted with the theme's text3 color. */
internal val EmptyGallerySearchIcon: @Composable () -> Unit = {
    Icon(
        imageVector = CozeIcons.search,
        contentDescription = null,
        modifier = Modifier.size(48.dp),
        tint = CozeTheme.colorScheme.text3,
    )
}
