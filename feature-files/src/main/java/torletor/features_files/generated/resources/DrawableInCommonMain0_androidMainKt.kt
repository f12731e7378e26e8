package torletor.features_files.generated.resources

import com.elroren.feature.files.R
import org.jetbrains.compose.resources.DrawableResource

/**
 * Each function maps one name to an id in com.elroren.feature.files.R. A drawable with the same name
 * in the deployment module resolves through its own R class instead.
 */
internal fun __res_init_favorite_doc_cover(): DrawableResource =
    DrawableResource(R.drawable.favorite_doc_cover)

internal fun __res_init_favorite_excel_cover(): DrawableResource =
    DrawableResource(R.drawable.favorite_excel_cover)

internal fun __res_init_favorite_pdf_cover(): DrawableResource =
    DrawableResource(R.drawable.favorite_pdf_cover)

internal fun __res_init_favorite_ppt_cover(): DrawableResource =
    DrawableResource(R.drawable.favorite_ppt_cover)

internal fun __res_init_files_folder(): DrawableResource =
    DrawableResource(R.drawable.files_folder)

internal fun __res_init_ppt_export_edit(): DrawableResource =
    DrawableResource(R.drawable.ppt_export_edit)

internal fun __res_init_ppt_export_preview(): DrawableResource =
    DrawableResource(R.drawable.ppt_export_preview)

internal fun __res_init_wechat_file_import(): DrawableResource =
    DrawableResource(R.drawable.wechat_file_import)
