/*
 * Makes Res.drawable.video_agent forward to the cached CommonMainDrawable0 value.
 */
package torletor.features_video.generated.resources

import org.jetbrains.compose.resources.DrawableResource

val Res.drawable.video_agent: DrawableResource
  get() = CommonMainDrawable0.video_agent
