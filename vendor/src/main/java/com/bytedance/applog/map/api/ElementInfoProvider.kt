/*
 * Supplies a view's element id, path, page path and page id, any of which may be null.
 */
package com.bytedance.applog.map.api

import android.view.View

interface ElementInfoProvider {
    fun getElementId(view: View): String?
    fun getElementPath(view: View): String?
    fun getElementPagePath(view: View): String?
    fun getElementPageId(view: View): String?
}
