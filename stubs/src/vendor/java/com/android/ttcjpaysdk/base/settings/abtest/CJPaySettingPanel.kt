// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.settings.abtest.CJPaySettingPanel: the annotation that
// lists an experiment on the debug settings panel with its title and the groups it offers.
package com.android.ttcjpaysdk.base.settings.abtest

@Retention(AnnotationRetention.RUNTIME)
annotation class CJPaySettingPanel(val value: String = "", val option: Array<String> = [])
