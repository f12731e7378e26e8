package com.elroren.inputarea

/**
 * 使用技巧插件 ID
 */
const val USAGE_TIPS_PLUGIN_ID = "usage-tips"
