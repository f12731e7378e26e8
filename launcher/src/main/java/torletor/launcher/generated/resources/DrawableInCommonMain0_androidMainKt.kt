/*
 * Builds each launcher DrawableResource from the matching id in the imported R class; the lazy
 * holder calls each function on first access.
 */
@file:JvmName("DrawableInCommonMain0_androidMainKt")

package torletor.launcher.generated.resources

import com.elroren.launcher.R
import org.jetbrains.compose.resources.DrawableResource

public fun __res_init_splash(): DrawableResource =
    DrawableResource(R.drawable.splash)

public fun __res_init_splash_dark(): DrawableResource =
    DrawableResource(R.drawable.splash_dark)
