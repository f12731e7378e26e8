package com.elroren.ui.image

/** Resolved animated-image request: the image source and the key identifying it in the cache. */
data class CozeAnimatedImageResolvedRequest(
    val source: CozeImageSource?,
    val requestKey: String
)
