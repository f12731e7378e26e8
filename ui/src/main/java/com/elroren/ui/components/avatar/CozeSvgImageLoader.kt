/*
 * Wraps a Coil ImageLoader and exposes it only inside this module.
 */
package com.elroren.ui.components.avatar

import coil3.ImageLoader

class CozeSvgImageLoader(
    internal val imageLoader: ImageLoader
)
