package torletor.features_coding.generated.resources

import com.elroren.feature.coding.R
import org.jetbrains.compose.resources.StringResource

/**
 * Called only from the lazy delegates in CommonMainString0. Each wraps an Android R.string id, as
 * the drawable initialisers wrap R.drawable ids.
 */
internal fun __res_init_coding_project_deploy_cancel(): StringResource =
    StringResource(R.string.coding_project_deploy_cancel)

internal fun __res_init_coding_project_service_pause(): StringResource =
    StringResource(R.string.coding_project_service_pause)
