/*
 * Supplies display titles for payment screens and lets text from the brand promotion settings
 * override the caller's default. Each function reads one settings field on every call. A non-empty
 * value is returned as it is; otherwise the caller's argument comes back unchanged, null included.
 * Only the add-card title takes no argument and falls back to an empty string.
 */
package com.android.ttcjpaysdk.base.ui.Utils

import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager

class CJPayBrandPromotionUtils {
    companion object {
        /**
         * Password input title: with half_input_password_title empty and middleTitle null, the
         * result is null.
         */
        fun getInputPasswordTitle(middleTitle: String?): String? {
            val title = CJPaySettingsManager.getInstance().brandPromotion.half_input_password_title

            if (title.isNotEmpty()) {
                return title
            }
            return middleTitle
        }

        /**
         * Cashier title: only emptiness is checked, so a setting holding just a space still wins
         * over title.
         */
        fun getMiddleTitle(title: String?): String? {
            val middleTitle = CJPaySettingsManager.getInstance().brandPromotion.cashier_title
            if (middleTitle.isNotEmpty()) {
                return middleTitle
            }
            return title
        }

        /**
         * An empty setting yields "", so the result matches add_card_title in both branches.
         */
        fun getAddNewCardTitle():String {
            val addNewCardTitle = CJPaySettingsManager.getInstance().brandPromotion.add_card_title
            if (addNewCardTitle.isNotEmpty()) {
                return addNewCardTitle
            }
            return ""
        }

        /**
         * Headline on the add-card entry; newCardText is used only when add_card_h1 is empty.
         */
        fun getAddNewCardText(newCardText: String?): String? {
            val addNewCardText = CJPaySettingsManager.getInstance().brandPromotion.add_card_h1
            if (addNewCardText.isNotEmpty()) {
                return addNewCardText
            }
            return newCardText
        }

        /**
         * Full-screen password verification title; any non-empty setting replaces title.
         */
        fun getVerifyPasswordTitle(title: String?): String? {
            val verifyPasswordTitle =
                CJPaySettingsManager.getInstance().brandPromotion.full_verify_password_title

            if (verifyPasswordTitle.isNotEmpty()) {
                return verifyPasswordTitle
            }
            return title
        }

        /**
         * First entry of a new password; the repeat entry reads its own field below.
         */
        fun getFullSetPasswordTitle(passwordTitle: String?): String? {
            val setPasswordTitle =
                CJPaySettingsManager.getInstance().brandPromotion.full_set_password_title

            if (setPasswordTitle.isNotEmpty()) {
                return setPasswordTitle
            }
            return passwordTitle
        }

        /**
         * Repeat entry of a new password, read from a field separate from the first entry's.
         */
        fun getFullSetPasswordTitleAgain(passwordTitle: String?): String? {
            val setPasswordTitle =
                CJPaySettingsManager.getInstance().brandPromotion.full_set_password_title_again

            if (setPasswordTitle.isNotEmpty()) {
                return setPasswordTitle
            }
            return passwordTitle
        }

        /**
         * Same first-entry and repeat split as above, but read from the safe set-password fields.
         */
        fun getSafeFullSetPasswordTitle(passwordTitle: String?): String? {
            val setPasswordTitle =
                CJPaySettingsManager.getInstance().brandPromotion.full_safe_set_password_title

            if (setPasswordTitle.isNotEmpty()) {
                return setPasswordTitle
            }
            return passwordTitle
        }


        /**
         * Repeat entry for the safe variant; an empty setting returns passwordTitle, which may be
         * null.
         */
        fun getSafeFullSetPasswordTitleAgain(passwordTitle: String?): String? {
            val setPasswordTitle =
                CJPaySettingsManager.getInstance().brandPromotion.full_safe_set_password_title_again

            if (setPasswordTitle.isNotEmpty()) {
                return setPasswordTitle
            }
            return passwordTitle
        }


        /**
         * Title of the one-key quick cashier; oneKeyTitle is returned only when the setting is
         * empty.
         */
        fun getOneKeyCashierTitle(oneKeyTitle: String?): String? {
            val title =
                CJPaySettingsManager.getInstance().brandPromotion.one_key_quick_cashier_title

            if (title.isNotEmpty()) {
                return title
            }
            return oneKeyTitle
        }
    }
}
