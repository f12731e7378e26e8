package com.android.ttcjpaysdk.base.settings.bean

import android.net.Uri
import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

class AnnieXCommonConfig(
    @JvmField var enable_annie_card: Boolean = false,
    @JvmField var annie_card_allow_url_list: ArrayList<String> = ArrayList(),
) : CJPayObject, Serializable {

    fun isAllowAnnieXCard(schema: String): Boolean {
        if (enable_annie_card) {
            val uri = Uri.parse(schema)
            // a blank "url" falls back to "surl"; a missing "url" is rejected
            val url = uri.getQueryParameter("url")
                ?.ifBlank { uri.getQueryParameter("surl") ?: "" }
                ?.ifBlank { return false } ?: return false
            // only the address part (without query or fragment) is matched against the list
            val address = url.substringBefore('#').substringBefore('?')

            for (endUrl in annie_card_allow_url_list) {
                if (address.endsWith(endUrl)) {
                    return true
                }
            }

            return false
        }

        return false
    }
}
