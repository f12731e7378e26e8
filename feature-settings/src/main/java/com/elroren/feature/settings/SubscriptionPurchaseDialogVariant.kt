/*
 * Each variant binds one icon to one test tag, so reading both from the same variant keeps a
 * dialog's artwork and test lookup matched.
 */
package com.elroren.feature.settings

import androidx.compose.ui.graphics.vector.ImageVector
import com.elroren.ui.icons.CozeIcons

internal enum class SubscriptionPurchaseDialogVariant(
    internal val icon: ImageVector,
    internal val iconTestTag: String,
) {
    /**
     * All three tags differ, letting tests tell which variant's icon is shown.
     */
    Default(
        icon = CozeIcons.rocket,
        iconTestTag = "subscription_change_purchase_icon",
    ),
    SingleChange(
        icon = SubscriptionSendToBackIcon,
        iconTestTag = "subscription_change_single_change_icon",
    ),
    SingleRepurchase(
        icon = SubscriptionCircleFadingPlusIcon,
        iconTestTag = "subscription_change_single_repurchase_icon",
    ),
}
