/*
 * Draws the bundled default user image, cropped unless told otherwise, sized by the caller's
 * modifier and treated as decorative with no description.
 */
package com.elroren.ui.components.avatar

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import torletor.ui.generated.resources.Res
import torletor.ui.generated.resources.default_user_avatar
import org.jetbrains.compose.resources.painterResource

@Composable
fun CozeDefaultUserAvatar(
    modifier: Modifier = Modifier,
    scale: ContentScale = ContentScale.Crop,
) {
    Image(
        painter = painterResource(Res.drawable.default_user_avatar),
        contentDescription = null,
        modifier = modifier,
        contentScale = scale,
    )
}
