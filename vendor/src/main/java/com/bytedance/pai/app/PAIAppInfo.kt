/*
 * Describes an app to load: its URI, its type, an optional package name and the host Activity.
 * Instances come only from the Builder, which takes the activity and URI up front. When build()
 * runs, it uses the type set on the Builder, or infers the type from the URI if none was set.
 */
package com.bytedance.pai.app

import android.app.Activity

class PAIAppInfo private constructor(
    val uri: String,
    val type: PAIAppType,
    val packageName: String? = null,
    val activity: Activity
) {
    companion object {
        fun builder(
            activity: Activity,
            uri: String
        ): Builder {
            return Builder(activity, uri)
        }
    }

    class Builder(private val activity: Activity, private val uri: String) {
        private var type: PAIAppType? = null
        private var packageName: String? = null

        fun setType(type: PAIAppType): Builder {
            this.type = type
            return this
        }

        fun setPackageName(packageName: String?): Builder {
            this.packageName = packageName
            return this
        }

        fun build(): PAIAppInfo {
            val resolvedType = type ?: inferAppTypeFromUri(uri)
            return PAIAppInfo(uri, resolvedType, packageName, activity)
        }

        private fun inferAppTypeFromUri(uri: String): PAIAppType {
            return if (uri.startsWith("exp://") || (uri.startsWith("aipa://") && (uri.contains("type=expo") || uri.contains("type=pai")))) {
                PAIAppType.EXPO
            } else if (uri.contains(".zip")) {
                PAIAppType.APPLET
            } else {
                PAIAppType.EXPO
            }
        }
    }
}
