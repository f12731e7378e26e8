/*
 * Exposes the cached splash drawables as Res.drawable extension properties, so code outside the
 * module can reach the internal holder.
 */
@file:JvmName("Drawable0_commonMainKt")

package torletor.launcher.generated.resources

import org.jetbrains.compose.resources.DrawableResource

public val Res.drawable.splash: DrawableResource
  get() = CommonMainDrawable0.splash

public val Res.drawable.splash_dark: DrawableResource
  get() = CommonMainDrawable0.splash_dark
