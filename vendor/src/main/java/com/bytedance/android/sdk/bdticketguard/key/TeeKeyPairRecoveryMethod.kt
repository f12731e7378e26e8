/*
 * Defines one strategy for recovering a key pair: given an alias and the outcomes of creating the
 * private and public keys, it returns either a success or an error result, and it may throw.
 */
package com.bytedance.android.sdk.bdticketguard.key

import com.bytedance.android.sdk.bdticketguard.data.KeyPairRecoveryResult
import com.bytedance.android.sdk.bdticketguard.utils.TGResult

import java.security.PrivateKey
import java.security.PublicKey

internal sealed class TeeKeyPairRecoveryMethod {
  /**
   * 用于标识
   */
  abstract val name: String

  /**
   * 密钥恢复策略算法，返回成功或错误
   * @param alias 别名
   * @param privKeyResult 私钥创建结果
   * @param pubKeyResult 公钥创建结果
   */
  @Throws(Exception::class)
  abstract fun recoverKeyPair(
    alias: String?,
    privKeyResult: TGResult<PrivateKey>,
    pubKeyResult: TGResult<PublicKey>
  ) : KeyPairRecoveryResult

}
