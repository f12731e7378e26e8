package com.elroren.launcher

/**
 * Lists the platforms a persistence failure can be attributed to: Android, Ios and Ohos.
 */
enum class ConversationRoutePersistencePlatform {
    Android,
    Ios,
    Ohos,
}
