package torletor.features_coding.generated.resources

import org.jetbrains.compose.resources.StringResource

/**
 * These extensions on the empty Res.string object give call sites the Res.string.name form.
 * Each read returns the cached CommonMainString0 entry.
 */
internal val Res.string.coding_project_deploy_cancel: StringResource
  get() = CommonMainString0.coding_project_deploy_cancel

internal val Res.string.coding_project_service_pause: StringResource
  get() = CommonMainString0.coding_project_service_pause
