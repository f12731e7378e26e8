/*
 * Gives each files-module drawable an internal extension property on this package's Res.drawable.
 * The getters hold no state and forward to CommonMainDrawable0, where the lazy caching lives.
 */
package torletor.features_files.generated.resources

import org.jetbrains.compose.resources.DrawableResource

/**
 * The receiver is the Res in torletor.features_files, which is a separate type from the deployment
 * module's Res, so these names resolve only through this module's Res.
 */
internal val Res.drawable.favorite_doc_cover: DrawableResource
  get() = CommonMainDrawable0.favorite_doc_cover

internal val Res.drawable.favorite_excel_cover: DrawableResource
  get() = CommonMainDrawable0.favorite_excel_cover

internal val Res.drawable.favorite_pdf_cover: DrawableResource
  get() = CommonMainDrawable0.favorite_pdf_cover

internal val Res.drawable.favorite_ppt_cover: DrawableResource
  get() = CommonMainDrawable0.favorite_ppt_cover

internal val Res.drawable.files_folder: DrawableResource
  get() = CommonMainDrawable0.files_folder

internal val Res.drawable.ppt_export_edit: DrawableResource
  get() = CommonMainDrawable0.ppt_export_edit

internal val Res.drawable.ppt_export_preview: DrawableResource
  get() = CommonMainDrawable0.ppt_export_preview

internal val Res.drawable.wechat_file_import: DrawableResource
  get() = CommonMainDrawable0.wechat_file_import
