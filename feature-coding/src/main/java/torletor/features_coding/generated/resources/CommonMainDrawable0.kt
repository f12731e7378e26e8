/*
 * Caches one DrawableResource per coding image. Each is built by its __res_init_ function on first
 * read and shared by every later read.
 */
package torletor.features_coding.generated.resources

import org.jetbrains.compose.resources.DrawableResource

internal object CommonMainDrawable0 {
  val coding_agent_avatar: DrawableResource by lazy {
      __res_init_coding_agent_avatar()
  }

  val coding_invite_qr_logo: DrawableResource by lazy {
      __res_init_coding_invite_qr_logo()
  }

  val deploy_rollback_arrow: DrawableResource by lazy {
      __res_init_deploy_rollback_arrow()
  }
}
