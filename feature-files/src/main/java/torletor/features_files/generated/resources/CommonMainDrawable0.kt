/*
 * Keeps the files module's drawable handles as lazy values for the Res.drawable extensions to
 * read. Each value calls its __res_init_ function on first access and then caches the result.
 */
package torletor.features_files.generated.resources

import org.jetbrains.compose.resources.DrawableResource

internal object CommonMainDrawable0 {
  /**
   * Lazy uses the default synchronized mode, so concurrent first reads still run the init function
   * only once.
   */
  public val favorite_doc_cover: DrawableResource by 
      lazy { __res_init_favorite_doc_cover() }

  public val favorite_excel_cover: DrawableResource by 
      lazy { __res_init_favorite_excel_cover() }

  public val favorite_pdf_cover: DrawableResource by 
      lazy { __res_init_favorite_pdf_cover() }

  public val favorite_ppt_cover: DrawableResource by 
      lazy { __res_init_favorite_ppt_cover() }

  public val files_folder: DrawableResource by 
      lazy { __res_init_files_folder() }

  public val ppt_export_edit: DrawableResource by 
      lazy { __res_init_ppt_export_edit() }

  public val ppt_export_preview: DrawableResource by 
      lazy { __res_init_ppt_export_preview() }

  public val wechat_file_import: DrawableResource by 
      lazy { __res_init_wechat_file_import() }
}
