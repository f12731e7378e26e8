@file:JvmName("DrawableInCommonMain0_androidMainKt")

package torletor.features_chat.generated.resources

import org.jetbrains.compose.resources.DrawableResource

/**
 * Each function wraps an id from com.elroren.feature.chat.R. Renaming or removing a drawable there
 * stops this file from compiling. The lazy properties call these functions, so each wrapper is
 * built once rather than on every read.
 */
internal fun __res_init_chat_default_agent_avatar(): DrawableResource = DrawableResource(com.elroren.feature.chat.R.drawable.chat_default_agent_avatar)

internal fun __res_init_chat_default_user_avatar(): DrawableResource = DrawableResource(com.elroren.feature.chat.R.drawable.chat_default_user_avatar)

internal fun __res_init_chat_product_file_code(): DrawableResource = DrawableResource(com.elroren.feature.chat.R.drawable.chat_product_file_code)

internal fun __res_init_chat_product_file_document(): DrawableResource = DrawableResource(com.elroren.feature.chat.R.drawable.chat_product_file_document)

internal fun __res_init_chat_product_file_markdown(): DrawableResource = DrawableResource(com.elroren.feature.chat.R.drawable.chat_product_file_markdown)

internal fun __res_init_chat_product_file_pdf(): DrawableResource = DrawableResource(com.elroren.feature.chat.R.drawable.chat_product_file_pdf)

internal fun __res_init_chat_product_file_presentation(): DrawableResource = DrawableResource(com.elroren.feature.chat.R.drawable.chat_product_file_presentation)

internal fun __res_init_chat_product_file_spreadsheet(): DrawableResource = DrawableResource(com.elroren.feature.chat.R.drawable.chat_product_file_spreadsheet)

internal fun __res_init_chat_product_file_web(): DrawableResource = DrawableResource(com.elroren.feature.chat.R.drawable.chat_product_file_web)
