@file:JvmName("DrawableInCommonMain0_androidMainKt")

package torletor.features_coding.generated.resources

import org.jetbrains.compose.resources.DrawableResource

/**
 * This wraps ids from com.elroren.feature.coding.R. Renaming or deleting a drawable there breaks
 * compilation of these functions.
 */
internal fun __res_init_coding_agent_avatar(): DrawableResource = DrawableResource(com.elroren.feature.coding.R.drawable.coding_agent_avatar)

internal fun __res_init_coding_invite_qr_logo(): DrawableResource = DrawableResource(com.elroren.feature.coding.R.drawable.coding_invite_qr_logo)

internal fun __res_init_deploy_rollback_arrow(): DrawableResource = DrawableResource(com.elroren.feature.coding.R.drawable.deploy_rollback_arrow)
