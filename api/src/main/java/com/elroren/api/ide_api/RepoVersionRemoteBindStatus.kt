/*
 * Lists the three authorisation and binding states of a remote repository. Each state carries a
 * numeric wire value, and an incoming value is matched against these by its wire text.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 远程仓库授权绑定状态
 */
enum class RepoVersionRemoteBindStatus(override val wireValue: BamValue) : BamWireEnum {
    UnAuth(BamValue.NumberValue(1.0)),
    AuthButNoBind(BamValue.NumberValue(2.0)),
    AuthAndBind(BamValue.NumberValue(3.0));

    companion object {
        /**
         * Compares wire texts, so NumberValue(2.0) resolves to AuthButNoBind. A value whose text
         * matches no entry gives null.
         */
        fun fromJson(value: BamValue?): RepoVersionRemoteBindStatus? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
