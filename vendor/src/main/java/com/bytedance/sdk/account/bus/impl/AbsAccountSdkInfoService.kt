/*
 * Provides a default IAccountSdkInfoService that returns a blank version name, code 0 and an empty
 * Bundle, and treats no target version as exceeded.
 */
package com.bytedance.sdk.account.bus.impl

import android.os.Bundle
import com.bytedance.sdk.account.bus.IAccountSdkInfoService

open class AbsAccountSdkInfoService : IAccountSdkInfoService {

    override fun getVersionName(): String {
        return ""
    }

    override fun getVersionCode(): Int {
        return 0
    }

    override fun getInfo(): Bundle {
        return Bundle()
    }

    override fun isLargeThanTargetVersion(targetVersion: String): Boolean {
        return false
    }

}
