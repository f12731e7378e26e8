package torletor.features_rating_prompt.generated.resources

import com.elroren.feature.ratingprompt.R
import org.jetbrains.compose.resources.DrawableResource

/**
 * Wraps the Android id from com.elroren.feature.ratingprompt.R.drawable.
 */
internal fun __res_init_coze_app_logo(): DrawableResource =
    DrawableResource(R.drawable.coze_app_logo)
