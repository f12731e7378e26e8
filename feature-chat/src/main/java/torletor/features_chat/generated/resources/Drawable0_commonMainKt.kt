/*
 * Exposes each chat image as an extension property on Res.drawable, so callers write
 * Res.drawable.chat_default_user_avatar. Each getter reads the internal CommonMainDrawable0 field,
 * which keeps the cached wrappers inside this module. JvmName sets the name of the JVM class that
 * holds these getters.
 */
@file:JvmName("Drawable0_commonMainKt")

package torletor.features_chat.generated.resources

import org.jetbrains.compose.resources.DrawableResource

/**
 * These extensions add no state to Res.drawable. That object is empty and only gives these
 * properties a shared receiver.
 */
public val Res.drawable.chat_default_agent_avatar: DrawableResource
  get() = CommonMainDrawable0.chat_default_agent_avatar

public val Res.drawable.chat_default_user_avatar: DrawableResource
  get() = CommonMainDrawable0.chat_default_user_avatar

public val Res.drawable.chat_product_file_code: DrawableResource
  get() = CommonMainDrawable0.chat_product_file_code

public val Res.drawable.chat_product_file_document: DrawableResource
  get() = CommonMainDrawable0.chat_product_file_document

public val Res.drawable.chat_product_file_markdown: DrawableResource
  get() = CommonMainDrawable0.chat_product_file_markdown

public val Res.drawable.chat_product_file_pdf: DrawableResource
  get() = CommonMainDrawable0.chat_product_file_pdf

public val Res.drawable.chat_product_file_presentation: DrawableResource
  get() = CommonMainDrawable0.chat_product_file_presentation

public val Res.drawable.chat_product_file_spreadsheet: DrawableResource
  get() = CommonMainDrawable0.chat_product_file_spreadsheet

public val Res.drawable.chat_product_file_web: DrawableResource
  get() = CommonMainDrawable0.chat_product_file_web
