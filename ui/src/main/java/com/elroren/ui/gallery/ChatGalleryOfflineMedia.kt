/*
 * Maps each offline media asset to its bundled drawable and loads that drawable as a Compose
 * painter.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import torletor.ui.generated.resources.Res
import torletor.ui.generated.resources.chat_playground_grid_bird
import torletor.ui.generated.resources.chat_playground_grid_folds
import torletor.ui.generated.resources.chat_playground_grid_palms
import torletor.ui.generated.resources.chat_playground_grid_red_glass
import torletor.ui.generated.resources.chat_playground_single_red_glass
import org.jetbrains.compose.resources.painterResource

/**
 * Must be called from composition because painterResource is itself composable; the exhaustive
 * when means a new enum entry won't compile until it gets a drawable here.
 */
@Composable
fun chatGalleryOfflineMediaPainter(asset: ChatGalleryOfflineMediaAsset): Painter {
    val resource = when (asset) {
        ChatGalleryOfflineMediaAsset.RedGlass -> Res.drawable.chat_playground_grid_red_glass
        ChatGalleryOfflineMediaAsset.Palms -> Res.drawable.chat_playground_grid_palms
        ChatGalleryOfflineMediaAsset.Folds -> Res.drawable.chat_playground_grid_folds
        ChatGalleryOfflineMediaAsset.Bird -> Res.drawable.chat_playground_grid_bird
        // Only SingleRedGlass uses the single drawable; RedGlass uses the grid drawable of the
        // same image.
        ChatGalleryOfflineMediaAsset.SingleRedGlass -> Res.drawable.chat_playground_single_red_glass
    }
    return painterResource(resource = resource)
}
