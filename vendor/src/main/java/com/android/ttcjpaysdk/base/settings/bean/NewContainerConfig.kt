/*
 * Decides for each URL whether it may use the new container or the hybrid kernel, or matches an
 * allow list, by prefix matching against configured lists. It also exposes blank-screen detection
 * settings. Each list scan returns on the first startsWith match, and no method changes state.
 */
package com.android.ttcjpaysdk.base.settings.bean

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

class NewContainerConfig(
    @JvmField
    var enable: Boolean = false,
    @JvmField
    var url_prefix_block_list: ArrayList<String> = arrayListOf(),
    @JvmField
    var cjweb_hybrid_enable: Boolean = false,
    @JvmField
    var cjweb_hybrid_url_block_list: ArrayList<String> = arrayListOf(),
    @JvmField
    var disable_alog: Boolean = true,
    @JvmField
    var color_diff: Int = 75,
    @JvmField
    var disable_blank_detect: Boolean = true,
    @JvmField
    var cjweb_hybrid_url_allow_list: ArrayList<String> = arrayListOf(),
    @JvmField
    var cjweb_annie_url_allow_list: ArrayList<String> = arrayListOf()
) : CJPayObject, Serializable {

    /**
     * It does not reject blank URLs itself, because newContainerEnable checks for them first.
     */
    private fun isBlackUrl(url: String): Boolean {
        url_prefix_block_list.forEach {
            if (url.startsWith(it)) return true
        }
        return false
    }

    /**
     * This check does not depend on cjweb_hybrid_enable, and an empty list returns false.
     */
    fun isWhiteUrl(url: String): Boolean {
        if (url.isBlank()) return false
        cjweb_hybrid_url_allow_list.forEach {
            if (url.startsWith(it)) {
                return true
            }
        }
        return false
    }

    fun isDispatchAnnieXUrl(url: String): Boolean {
        if (url.isBlank()) return false
        cjweb_annie_url_allow_list.forEach {
            if (url.startsWith(it)) {
                return true
            }
        }
        return false
    }

    fun newContainerEnable(url: String): Boolean {
        return !url.isBlank() && enable && !isBlackUrl(url)
    }

    private fun isOldContainerBlackUrl(url: String): Boolean {
        cjweb_hybrid_url_block_list.forEach {
            if (url.startsWith(it)) return true
        }
        return false
    }

    /**
     * Same shape as newContainerEnable, but it reads the hybrid flag and block list and never
     * consults the allow lists.
     */
    fun newKernelEnable(url: String): Boolean {
        return !url.isBlank() && cjweb_hybrid_enable && !isOldContainerBlackUrl(url)
    }

    /**
     * Detection is off by default because disable_blank_detect defaults to true.
     */
    fun enableDetectBlank(): Boolean {
        return !disable_blank_detect
    }

    /**
     * Returned as configured, defaulting to 75, with no range check.
     */
    fun getBlankColorDiff(): Int {
        return color_diff
    }
}
