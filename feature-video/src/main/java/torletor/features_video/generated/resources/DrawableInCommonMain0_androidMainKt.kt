/*
 * Wraps the Android id R.drawable.video_agent in a DrawableResource; CommonMainDrawable0 calls
 * this lazily.
 */
package torletor.features_video.generated.resources

import com.elroren.feature.video.R
import org.jetbrains.compose.resources.DrawableResource

fun __res_init_video_agent(): DrawableResource = DrawableResource(R.drawable.video_agent)
