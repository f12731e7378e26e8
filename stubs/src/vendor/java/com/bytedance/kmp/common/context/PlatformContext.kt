// Stand-in for the KMP base SDK's com.bytedance.kmp.common.context types: PlatformContext (the Android Context
// that shared code carries) and DevicePlatform.
package com.bytedance.kmp.common.context

import android.content.Context

class PlatformContext(val context: Context)

enum class DevicePlatform { ANDROID, IOS, HARMONY }
