/*
 * Maps each task kind to its string type; getTaskByType returns null for any unknown string.
 */
package com.bytedance.android.sdk.bdticketguard.init

enum class InitTask(val type: String) {
    InitTee("tee"),
    InitRee("ree"),
    InitEncryption("encryption");

    companion object {
        private val statusMap: Map<String, InitTask> = values().associateBy { it.type }

        fun getTaskByType(type: String): InitTask? {
            return statusMap[type]
        }
    }
}
