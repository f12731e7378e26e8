/*
 * Builds the Fresco pipeline configuration for Coze images, with fixed memory-chunk and transcoder
 * types and the decoder config from cozeSvgImageDecoderConfig.
 */
package com.elroren.ui.image

import android.content.Context
import com.facebook.imagepipeline.core.ImagePipelineConfig

internal fun cozeImagePipelineConfig(context: Context): ImagePipelineConfig {
  return ImagePipelineConfig.newBuilder(context)
    .setMemoryChunkType(1)
    .setImageTranscoderType(1)
    .setImageDecoderConfig(cozeSvgImageDecoderConfig())
    .build()
}
