/*
 * Records one attestation attempt in a single mutable data class. The flags, adapter names,
 * challenge, certificate chain size and extra data are written by Gson under snake_case keys. The
 * exceptions, request types, public keys and client cert are marked @Transient, so Gson leaves
 * them out of the serialized output. Every property has a default, so an instance can start empty
 * and be filled in step by step.
 */
package com.bytedance.android.sdk.bdticketguard

import com.google.gson.annotations.SerializedName

data class AttestationSnapshot(
    @SerializedName("scene")
    var scene: String = "",
    /**
     * 是否删除旧版本key
     */
    @SerializedName("is_delete_old_key")
    var isDeleteOldKey: Boolean = false,
    /**
     * 客户端 challenge
     */
    @SerializedName("challenge")
    var challenge: String? = null,
    /**
     * 是否重新生成key
     */
    @SerializedName("is_generate_key")
    var isGenerateKey: Boolean = false,
    /**
     * 证书链长度
     */
    @SerializedName("cert_chain_size")
    var certChainSize: Int = 0,
    /**
     * 本次使用的atts模块
     */
    @SerializedName("attestation_adapter")
    var attestationAdapter: String? = null,
    /**
     * 旧的atts模块
     */
    @SerializedName("old_adapter")
    var oldAdapter: String? = null,
    /**
     * 是否已有key
     */
    @SerializedName("has_key")
    var hasKey: Boolean = false,

    /**
     * TEE公钥是否变化
     */
    @SerializedName("is_tee_changed")
    var isTeeChanged:Boolean = false,
    /**
     * REE公钥是否变化
     */
    @SerializedName("is_ree_changed")
    var isReeChanged:Boolean = false,
    /**
     * 是否获取到了有效证书链
     */
    @SerializedName("has_result")
    var hasResult:Boolean = false,
    @SerializedName("is_need_upgrade")
    var isNeedUpgrade:Boolean = false,
    /**
     * 透传的业务ato
     */
    @SerializedName("extra_app_data")
    var extraAppData:String = "",
    /**
     * 获取证书链异常
     */
    @Transient
    var getCertChainException: Throwable? = null,

    /**
     * attestation的请求类型
     */
    @Transient
    var requestType: Set<String> = emptySet(),

    /**
     * tee公钥
     */
    @Transient
    var teePublicKey: String? = null,
    /**
     * ree公钥
     */
    @Transient
    var reePublicKey: String? = null,
    /**
     * client cert
     */
    @Transient
    var clientCert: String? = null,
    /**
     * 记录中的tee公钥
     */
    @Transient
    var recordTeePublicKey: String? = null,
    /**
     * 记录中的ree公钥
     */
    @Transient
    var recordReePublicKey: String? = null,
    @Transient
    var getAltRequestParamsException: Throwable? = null
)
