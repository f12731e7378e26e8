package com.bytedance.android.sdk.bdticketguard.data

/**
 * 当恢复密钥对的条件不满足时抛出
 */
internal class RecoverConditionNotMetException(message: String) : IllegalStateException(message)
