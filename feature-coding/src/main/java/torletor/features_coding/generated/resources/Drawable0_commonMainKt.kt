/*
 * Exposes the three coding images as Res.drawable extension properties. Each getter forwards to
 * the internal CommonMainDrawable0 field, so callers never build a DrawableResource themselves.
 */
@file:JvmName("Drawable0_commonMainKt")

package torletor.features_coding.generated.resources

import org.jetbrains.compose.resources.DrawableResource

public val Res.drawable.coding_agent_avatar: DrawableResource
  get() = CommonMainDrawable0.coding_agent_avatar

public val Res.drawable.coding_invite_qr_logo: DrawableResource
  get() = CommonMainDrawable0.coding_invite_qr_logo

public val Res.drawable.deploy_rollback_arrow: DrawableResource
  get() = CommonMainDrawable0.deploy_rollback_arrow
