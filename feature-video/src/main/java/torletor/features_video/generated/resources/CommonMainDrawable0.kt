/*
 * Holds the video_agent drawable, built by __res_init_video_agent on first read and reused
 * afterwards.
 */
package torletor.features_video.generated.resources

import org.jetbrains.compose.resources.DrawableResource

//Load drawables from common
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal object CommonMainDrawable0 {
  public val video_agent: DrawableResource by 
      lazy { __res_init_video_agent() }
}
