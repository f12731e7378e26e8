/*
 * Exposes each listening-feature drawable as an internal extension property on Res.drawable,
 * backed by a private singleton that builds each DrawableResource lazily. Reading a Res.drawable
 * property goes through its getter to the matching lazy field in CommonMainDrawable0. On first
 * read, that field calls the same-named __res_init_ function and caches the result, so later reads
 * return the same instance. Adding a drawable takes three matching pieces: a lazy field here, an
 * extension getter below, and an __res_init_ function for the platform.
 */
package torletor.features_listening.generated.resources

import org.jetbrains.compose.resources.DrawableResource

/**
 * Private, so callers can reach these values only through the Res.drawable extensions; the object
 * itself is created on first access to any of its fields.
 */
private object CommonMainDrawable0 {
  /**
   * The lazy delegate here uses Kotlin's default synchronized mode, so the initializer runs at
   * most once even if several threads read the field at the same time.
   */
  val listening_first_entry_participant_glasses by 
      lazy { __res_init_listening_first_entry_participant_glasses() }

  val listening_first_entry_participant_hat by 
      lazy { __res_init_listening_first_entry_participant_hat() }

  val listening_first_entry_promo by 
      lazy { __res_init_listening_first_entry_promo() }

  val listening_message_circle_question by 
      lazy { __res_init_listening_message_circle_question() }

  val listening_onboarding_avatar_1 by 
      lazy { __res_init_listening_onboarding_avatar_1() }

  val listening_onboarding_avatar_2 by 
      lazy { __res_init_listening_onboarding_avatar_2() }

  val listening_onboarding_avatar_3 by 
      lazy { __res_init_listening_onboarding_avatar_3() }

  val listening_onboarding_feature_mic by 
      lazy { __res_init_listening_onboarding_feature_mic() }

  val listening_onboarding_feature_summary by 
      lazy { __res_init_listening_onboarding_feature_summary() }

  val listening_seek_backward_15 by 
      lazy { __res_init_listening_seek_backward_15() }

  val listening_seek_forward_30 by 
      lazy { __res_init_listening_seek_forward_30() }

  val listening_voiceprint_hero by 
      lazy { __res_init_listening_voiceprint_hero() }

  val listening_voiceprint_profile_avatar by 
      lazy { __res_init_listening_voiceprint_profile_avatar() }

  val listening_voiceprint_speech by 
      lazy { __res_init_listening_voiceprint_speech() }

  /**
   * Like every other field, this one is resolved independently, so reading one drawable never
   * creates the others.
   */
  val listening_workbench_background by 
      lazy { __res_init_listening_workbench_background() }
}

/**
 * An extension property cannot hold state, so this getter keeps no field of its own. Every read
 * forwards to the cached lazy value, which means repeated reads are cheap and return the identical
 * object.
 */
internal val Res.drawable.listening_first_entry_participant_glasses: DrawableResource
  get() = CommonMainDrawable0.listening_first_entry_participant_glasses

internal val Res.drawable.listening_first_entry_participant_hat: DrawableResource
  get() = CommonMainDrawable0.listening_first_entry_participant_hat

internal val Res.drawable.listening_first_entry_promo: DrawableResource
  get() = CommonMainDrawable0.listening_first_entry_promo

internal val Res.drawable.listening_message_circle_question: DrawableResource
  get() = CommonMainDrawable0.listening_message_circle_question

internal val Res.drawable.listening_onboarding_avatar_1: DrawableResource
  get() = CommonMainDrawable0.listening_onboarding_avatar_1

internal val Res.drawable.listening_onboarding_avatar_2: DrawableResource
  get() = CommonMainDrawable0.listening_onboarding_avatar_2

internal val Res.drawable.listening_onboarding_avatar_3: DrawableResource
  get() = CommonMainDrawable0.listening_onboarding_avatar_3

internal val Res.drawable.listening_onboarding_feature_mic: DrawableResource
  get() = CommonMainDrawable0.listening_onboarding_feature_mic

internal val Res.drawable.listening_onboarding_feature_summary: DrawableResource
  get() = CommonMainDrawable0.listening_onboarding_feature_summary

internal val Res.drawable.listening_seek_backward_15: DrawableResource
  get() = CommonMainDrawable0.listening_seek_backward_15

internal val Res.drawable.listening_seek_forward_30: DrawableResource
  get() = CommonMainDrawable0.listening_seek_forward_30

internal val Res.drawable.listening_voiceprint_hero: DrawableResource
  get() = CommonMainDrawable0.listening_voiceprint_hero

internal val Res.drawable.listening_voiceprint_profile_avatar: DrawableResource
  get() = CommonMainDrawable0.listening_voiceprint_profile_avatar

internal val Res.drawable.listening_voiceprint_speech: DrawableResource
  get() = CommonMainDrawable0.listening_voiceprint_speech

/**
 * The property name must match the field and initializer names exactly, because each getter refers
 * to them directly and a mismatch fails to compile.
 */
internal val Res.drawable.listening_workbench_background: DrawableResource
  get() = CommonMainDrawable0.listening_workbench_background
