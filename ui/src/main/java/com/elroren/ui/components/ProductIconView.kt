package com.elroren.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The icon font a product icon belongs to. The icons ship as vectors (CozeProductIcons), so the
 * font only names the set the image comes from.
 */
enum class ProductIconFont {
    Arco,
}

/**
 * A product icon drawn at [size] and tinted with [tint]; the modifier's padding lies outside the
 * icon's size.
 */
@Composable
fun ProductIconView(
    image: ImageVector,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    font: ProductIconFont = ProductIconFont.Arco,
    tint: Color = Color.Unspecified,
    size: Dp = 24.dp,
) {
    Icon(
        imageVector = image,
        contentDescription = contentDescription,
        modifier = modifier.size(size),
        tint = tint,
    )
}
