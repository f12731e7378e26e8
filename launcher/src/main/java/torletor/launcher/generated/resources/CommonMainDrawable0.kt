/*
 * Caches the launcher's splash drawables; each lazy property calls its init function once, on
 * first read.
 */
package torletor.launcher.generated.resources

import org.jetbrains.compose.resources.DrawableResource

internal object CommonMainDrawable0 {
  public val splash: DrawableResource by 
      lazy { __res_init_splash() }

  public val splash_dark: DrawableResource by 
      lazy { __res_init_splash_dark() }
}
