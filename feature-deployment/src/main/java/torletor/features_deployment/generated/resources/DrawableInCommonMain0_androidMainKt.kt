/*
 * Builds each DrawableResource by wrapping an Android R.drawable id taken from the module's R
 * class. The lazy values in CommonMainDrawable0 call these functions, one function per drawable.
 */
package torletor.features_deployment.generated.resources

import com.elroren.feature.deployment.R
import org.jetbrains.compose.resources.DrawableResource

/**
 * Its only caller is the lazy delegate, so the DrawableResource is created once per process, not
 * on every read.
 */
internal fun __res_init_coze_pages_icon(): DrawableResource =
    DrawableResource(R.drawable.coze_pages_icon)

internal fun __res_init_deployment_agent_placeholder(): DrawableResource =
    DrawableResource(R.drawable.deployment_agent_placeholder)

internal fun __res_init_deployment_app_placeholder(): DrawableResource =
    DrawableResource(R.drawable.deployment_app_placeholder)

internal fun __res_init_deployment_ops_icon(): DrawableResource =
    DrawableResource(R.drawable.deployment_ops_icon)

internal fun __res_init_deployment_web_placeholder(): DrawableResource =
    DrawableResource(R.drawable.deployment_web_placeholder)

internal fun __res_init_deployment_workflow_placeholder(): DrawableResource =
    DrawableResource(R.drawable.deployment_workflow_placeholder)
