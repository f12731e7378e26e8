package torletor.features_coding.generated.resources

import org.jetbrains.compose.resources.StringResource

/**
 * Each entry is built on first read and then cached, as CommonMainDrawable0 does for drawables.
 */
internal object CommonMainString0 {
  public val coding_project_deploy_cancel: StringResource by 
      lazy { __res_init_coding_project_deploy_cancel() }

  public val coding_project_service_pause: StringResource by 
      lazy { __res_init_coding_project_service_pause() }
}
