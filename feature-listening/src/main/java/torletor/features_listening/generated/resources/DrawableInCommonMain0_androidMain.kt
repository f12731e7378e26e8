/*
 * Provides the Android initializers that CommonMainDrawable0's lazy fields call. Each one wraps
 * the matching id from the feature's R.drawable class in a DrawableResource. These functions do no
 * caching: every call builds a new DrawableResource, and the single shared instance comes only
 * from going through the lazy fields. Each id must exist in R.drawable under the same name, or the
 * build fails with an unresolved reference.
 */
package torletor.features_listening.generated.resources

import com.elroren.feature.listening.R
import org.jetbrains.compose.resources.DrawableResource

/**
 * R is imported from a different package than this one, so the ids come from the feature module's
 * Android resources rather than from anything declared here.
 */
internal fun __res_init_listening_first_entry_participant_glasses(): DrawableResource =
    DrawableResource(R.drawable.listening_first_entry_participant_glasses)

internal fun __res_init_listening_first_entry_participant_hat(): DrawableResource =
    DrawableResource(R.drawable.listening_first_entry_participant_hat)

internal fun __res_init_listening_first_entry_promo(): DrawableResource =
    DrawableResource(R.drawable.listening_first_entry_promo)

internal fun __res_init_listening_message_circle_question(): DrawableResource =
    DrawableResource(R.drawable.listening_message_circle_question)

internal fun __res_init_listening_onboarding_avatar_1(): DrawableResource =
    DrawableResource(R.drawable.listening_onboarding_avatar_1)

internal fun __res_init_listening_onboarding_avatar_2(): DrawableResource =
    DrawableResource(R.drawable.listening_onboarding_avatar_2)

internal fun __res_init_listening_onboarding_avatar_3(): DrawableResource =
    DrawableResource(R.drawable.listening_onboarding_avatar_3)

internal fun __res_init_listening_onboarding_feature_mic(): DrawableResource =
    DrawableResource(R.drawable.listening_onboarding_feature_mic)

internal fun __res_init_listening_onboarding_feature_summary(): DrawableResource =
    DrawableResource(R.drawable.listening_onboarding_feature_summary)

internal fun __res_init_listening_seek_backward_15(): DrawableResource =
    DrawableResource(R.drawable.listening_seek_backward_15)

internal fun __res_init_listening_seek_forward_30(): DrawableResource =
    DrawableResource(R.drawable.listening_seek_forward_30)

internal fun __res_init_listening_voiceprint_hero(): DrawableResource =
    DrawableResource(R.drawable.listening_voiceprint_hero)

internal fun __res_init_listening_voiceprint_profile_avatar(): DrawableResource =
    DrawableResource(R.drawable.listening_voiceprint_profile_avatar)

internal fun __res_init_listening_voiceprint_speech(): DrawableResource =
    DrawableResource(R.drawable.listening_voiceprint_speech)

/**
 * Call this only through CommonMainDrawable0.listening_workbench_background; a direct call skips
 * the cache and yields a separate instance.
 */
internal fun __res_init_listening_workbench_background(): DrawableResource =
    DrawableResource(R.drawable.listening_workbench_background)
