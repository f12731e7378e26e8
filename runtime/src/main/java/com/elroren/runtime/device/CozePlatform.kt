/*
 * Names the three platforms a CozeDeviceInfo can identify.
 */
package com.elroren.runtime.device

enum class CozePlatform {
    Android,
    Ios,
    Ohos,
}
