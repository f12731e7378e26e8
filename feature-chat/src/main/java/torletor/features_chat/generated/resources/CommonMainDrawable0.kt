/*
 * Holds one DrawableResource per chat image. A caller reads Res.drawable.X, that getter reads the
 * matching field here, and on the first read the field's lazy block calls its __res_init_ function
 * to wrap the Android drawable id. Later reads return the same instance.
 */
package torletor.features_chat.generated.resources

import org.jetbrains.compose.resources.DrawableResource

internal object CommonMainDrawable0 {
  /**
   * Kotlin's default lazy is synchronized, so two threads reading a field for the first time at
   * once still run its init function only once.
   */
  val chat_default_agent_avatar: DrawableResource by lazy {
      __res_init_chat_default_agent_avatar()
  }

  val chat_default_user_avatar: DrawableResource by lazy {
      __res_init_chat_default_user_avatar()
  }

  val chat_product_file_code: DrawableResource by lazy {
      __res_init_chat_product_file_code()
  }

  val chat_product_file_document: DrawableResource by lazy {
      __res_init_chat_product_file_document()
  }

  val chat_product_file_markdown: DrawableResource by lazy {
      __res_init_chat_product_file_markdown()
  }

  val chat_product_file_pdf: DrawableResource by lazy {
      __res_init_chat_product_file_pdf()
  }

  val chat_product_file_presentation: DrawableResource by lazy {
      __res_init_chat_product_file_presentation()
  }

  val chat_product_file_spreadsheet: DrawableResource by lazy {
      __res_init_chat_product_file_spreadsheet()
  }

  val chat_product_file_web: DrawableResource by lazy {
      __res_init_chat_product_file_web()
  }
}
