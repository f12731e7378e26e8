/*
 * Exposes each drawable as an extension property on Res.drawable, so callers write
 * Res.drawable.name. Every getter forwards to the lazy value of the same name in
 * CommonMainDrawable0.
 */
package torletor.features_deployment.generated.resources

import org.jetbrains.compose.resources.DrawableResource

/**
 * The first read of this getter triggers the lazy init. The extension is internal, so it is
 * visible only inside this module.
 */
internal val Res.drawable.coze_pages_icon: DrawableResource
  get() = CommonMainDrawable0.coze_pages_icon

internal val Res.drawable.deployment_agent_placeholder: DrawableResource
  get() = CommonMainDrawable0.deployment_agent_placeholder

internal val Res.drawable.deployment_app_placeholder: DrawableResource
  get() = CommonMainDrawable0.deployment_app_placeholder

internal val Res.drawable.deployment_ops_icon: DrawableResource
  get() = CommonMainDrawable0.deployment_ops_icon

internal val Res.drawable.deployment_web_placeholder: DrawableResource
  get() = CommonMainDrawable0.deployment_web_placeholder

internal val Res.drawable.deployment_workflow_placeholder: DrawableResource
  get() = CommonMainDrawable0.deployment_workflow_placeholder
