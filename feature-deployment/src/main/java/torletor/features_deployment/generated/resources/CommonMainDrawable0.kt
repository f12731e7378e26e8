/*
 * Holds the module's drawable handles as lazy values. The Res.drawable extension properties read
 * from here, and each value is built by its matching __res_init_ function on first read.
 */
package torletor.features_deployment.generated.resources

import org.jetbrains.compose.resources.DrawableResource

internal object CommonMainDrawable0 {
  /**
   * Kotlin's default lazy is synchronized, so the init call runs at most once and later reads
   * return the same cached instance.
   */
  public val coze_pages_icon: DrawableResource by 
      lazy { __res_init_coze_pages_icon() }

  public val deployment_agent_placeholder: DrawableResource by 
      lazy { __res_init_deployment_agent_placeholder() }

  public val deployment_app_placeholder: DrawableResource by 
      lazy { __res_init_deployment_app_placeholder() }

  public val deployment_ops_icon: DrawableResource by 
      lazy { __res_init_deployment_ops_icon() }

  public val deployment_web_placeholder: DrawableResource by 
      lazy { __res_init_deployment_web_placeholder() }

  public val deployment_workflow_placeholder: DrawableResource by 
      lazy { __res_init_deployment_workflow_placeholder() }
}
