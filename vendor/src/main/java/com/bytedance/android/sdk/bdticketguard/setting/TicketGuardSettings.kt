/*
 * Gathers the ticket guard switches, thresholds, path lists and error-code lists into one
 * singleton of ISettingProvider properties, each produced by a property delegate. Keyed properties
 * give a settings key and a default to a typed builder: string, boolean, long, int, string set,
 * string list, or a nullable JSONObject with no default. The externalSetting properties carry only
 * a default and are declared var, which requires their delegate to accept assignment. A value is
 * read by invoking the provider, as the five lazy properties do; each of those reads once, on
 * first access, and keeps that result for the life of the object. Units are given in the property
 * comments: TTLs and attestation delays in seconds, the cleanup interval and invalidate-query
 * delay in milliseconds, and the sign-cache type fields as bitmasks.
 */
package com.bytedance.android.sdk.bdticketguard.setting

import org.json.JSONObject

/**
 * Because this is an object, every caller shares the same providers and the same cached lazy
 * values. A lazy read anywhere in the process therefore fixes that value for every other reader
 * too.
 */
object TicketGuardSettings : BaseTicketGuardSettings() {

    /**
     * Unlike the externalSetting properties further down, this is a val with a settings key, so
     * the provider itself cannot be reassigned from outside. The quoted default is the fallback
     * handed to the string delegate.
     */
    val ticketGuardConfigVersion: ISettingProvider<String> by ticketSettingString(
        key = "ticket_guard_config_version",
        default = "<default>"
    )

    /**
     * 是否开启Ticket Guard流程监控
     */
    var enableLegacyTicketGuardMonitor: ISettingProvider<Boolean> by externalSetting(true)

    /**
     * 是否开启Remote Error监控
     */
    var enableRemoteErrorMonitor: ISettingProvider<Boolean> by externalSetting(true)

    /**
     * 是否在无Ticket情况下开启监控
     */
    var enableRemoteErrorMonitorWhenNoToken: ISettingProvider<Boolean> by externalSetting(true)

    /**
     * 在进行Remote Error校验时的关键链接集合
     */
    var remoteErrorCriticalPaths: ISettingProvider<Set<String>> by externalSetting(emptySet())

    /**
     * 关于Ticket Guard REE平台的实验分组
     */
    var _reeAbGroup: ISettingProvider<String> by externalSetting("")

    /**
     * 内部控制开关：
     *
     * 是否在REE平台上禁用默认的场景秘钥对
     */
    var _disableDefaultServerCert: ISettingProvider<Boolean> by externalSetting(false)

    /**
     * 内部控制开关：
     *
     * 是否在关键操作失败时启用重试
     */
    var _enableTicketGuardKeyStorageRetry: ISettingProvider<Boolean> by externalSetting(false)

    /**
     * 内部控制开关：
     *
     * 是否启用ECDH优化
     */
    var _enableEcdhOpt: ISettingProvider<Boolean> by externalSetting(true)


    /**
     * 内部控制开关：
     *
     * 是否启用REE初始化优化
     */
    var _enableReeInitOpt: ISettingProvider<Boolean> by externalSetting(false)

    /**
     * 内部控制变量：
     *
     * 是否启用ECDH优化
     */
    val enableEcdhOpt: Boolean by lazy {
        // The provider is invoked only once, on the first read of enableEcdhOpt. Kotlin's default
        // lazy is synchronized, so threads racing on that first read all get the same value. After
        // that, neither a new value from the provider nor assigning a different provider to
        // _enableEcdhOpt changes what enableEcdhOpt returns.
        _enableEcdhOpt()
    }

    /**
     * 内部控制变量：
     *
     * AB分组
     */
    val reeAbGroup: String by lazy {
        // The same read-once rule applies here. If _reeAbGroup would yield a different group after
        // reeAbGroup is first read, this property keeps the earlier one. Code that needs the
        // latest group must call _reeAbGroup() directly instead of reading this value.
        _reeAbGroup()
    }

    /**
     * 内部控制变量：
     *
     * 是否启用REE初始化优化
     */
    val enableReeInitOpt: Boolean by lazy {
        // The provider starts from externalSetting(false). Unless it yields true by the time this
        // property is first read, the REE init optimisation stays off for the rest of the process.
        _enableReeInitOpt()
    }

    /**
     * 内部控制变量：
     *
     * 是否在REE平台上禁用默认的秘钥对
     */
    val disableDefaultServerCert: Boolean by lazy {
        // This value is cached like the other lazy properties. Code that must see a change to the
        // default-server-cert switch without a restart has to invoke _disableDefaultServerCert()
        // rather than read this property.
        _disableDefaultServerCert()
    }

    /**
     * 内部控制变量：
     *
     * 是否在关键操作失败时启用重试
     */
    val enableTicketGuardKeyStorageRetry: Boolean by lazy {
        // The value is captured once. With its default of false, retry on failed key-storage
        // operations stays disabled for the whole process unless _enableTicketGuardKeyStorageRetry
        // yields true at the moment of first read.
        _enableTicketGuardKeyStorageRetry()
    }

    /**
     * 传递 TEE ECDH 公钥请求头的路径前缀白名单
     */
    var enableTeePubKeyHeaderPathPrefix: ISettingProvider<Set<String>> by externalSetting(emptySet())

    /**
     * 仅使用内存缓存的签名路径前缀白名单
     */
    val signCacheMemoryOnlyPathPrefixWhitelist: ISettingProvider<Set<String>> by ticketSettingStringSet(
        key = "sign_cache_memory_only_path_prefix",
        default = emptySet()
    )

    /**
     * 仅使用内存缓存的签名路径精确匹配白名单
     */
    val signCacheMemoryOnlyPathExactWhitelist: ISettingProvider<Set<String>> by ticketSettingStringSet(
        key = "sign_cache_memory_only_path",
        default = emptySet()
    )

    /**
     * 签名持久化缓存路径前缀白名单
     */
    val signCachePersistentPathPrefixWhitelist: ISettingProvider<Set<String>> by ticketSettingStringSet(
        key = "sign_cache_persistent_path_prefix",
        default = emptySet()
    )

    /**
     * 签名持久化缓存路径精确匹配白名单
     */
    val signCachePersistentPathExactWhitelist: ISettingProvider<Set<String>> by ticketSettingStringSet(
        key = "sign_cache_persistent_path",
        default = emptySet()
    )

    /**
     * 仅内存缓存的 TTL（秒）
     *
     * 默认 7200 秒（2小时）
     */
    val signCacheMemoryOnlyTtlSeconds: ISettingProvider<Long> by ticketSettingLong(
        key = "sign_cache_memory_only_ttl_seconds",
        default = 7200L
    )

    /**
     * 持久化缓存的 TTL（秒）
     *
     * 默认 21600 秒（6小时）
     */
    val signCachePersistentCacheTtlSeconds: ISettingProvider<Long> by ticketSettingLong(
        key = "sign_cache_persistent_cache_ttl_seconds",
        default = 21600L
    )

    /**
     * 启用签名缓存的证书类型（位掩码）
     *
     * 默认值为 0
     */
    val enabledSignCacheTypes: ISettingProvider<Int> by ticketSettingInt(
        key = "enabled_sign_cache_types",
        default = 0
    )

    /**
     * 允许持久化签名信息的证书类型（位掩码）
     *
     * 默认值为 1 (0x01)
     */
    val enableSignCachePersistTypes: ISettingProvider<Int> by ticketSettingInt(
        key = "enable_sign_cache_persist_types",
        default = 1
    )


    /**
     * 是否允许在 Application 启动完成前处理证书刷新和签名缓存
     *
     * 默认 false
     */
    val signCacheEnablePreBootFinish: ISettingProvider<Boolean> by ticketSettingBoolean(
        key = "sign_cache_enable_pre_boot_finish",
        default = false
    )

    /**
     * 请求/验签失败后立即驱逐对应缓存项
     *
     * 默认 true
     */
    val enableSignCacheEvictOnFail: ISettingProvider<Boolean> by ticketSettingBoolean(
        key = "enable_sign_cache_evict_on_fail",
        default = true
    )

    /**
     * 签名缓存定时清理间隔（毫秒）
     * 默认 600000 毫秒（10 分钟）
     */
    val signCachePeriodicCleanupIntervalMs: ISettingProvider<Long> by ticketSettingLong(
        key = "sign_cache_periodic_cleanup_interval_ms",
        default = 600000L
    )

    /**
     * 验签失败黑名单错误码列表（TEE 模式）
     *
     * 默认值：["1104", "1105"]
     */
    val signCacheVerifyFailBlacklistErrorCodesTee: ISettingProvider<Set<String>> by ticketSettingStringSet(
        key = "sign_cache_verify_fail_blacklist_error_codes_tee",
        default = setOf("1104", "1105")
    )

    /**
     * 验签失败黑名单错误码列表（REE HMAC 模式）
     *
     * 默认值：["1203", "1204"]
     */
    val signCacheVerifyFailBlacklistErrorCodesReeHmac: ISettingProvider<Set<String>> by ticketSettingStringSet(
        key = "sign_cache_verify_fail_blacklist_error_codes_ree_hmac",
        default = setOf("1203", "1204")
    )

    /**
     * 是否启用密钥证书（Key Attestation）功能
     * - 默认关闭
     */
    val enableKeyAttestation: ISettingProvider<Boolean> by ticketSettingBoolean(
        key = "enable_key_attestation",
        default = false
    )

    /**
     * 是否在登录成功后同步（等待服务端完成）密钥证书（Key Attestation）。
     * - 默认 true
     */
    val enableLoginAttestation: ISettingProvider<Boolean> by ticketSettingBoolean(
        key = "enable_login_attestation",
        default = true
    )

    /**
     * Key Attestation 首次执行延迟（秒）：
     * - 默认 30 秒
     */
    val keyAttestationInitialDelay: ISettingProvider<Long> by ticketSettingLong(
        key = "key_attestation_initial_delay",
        default = 30
    )

    /**
     * Key Attestation 重试间隔（秒）：
     * - 默认 30 秒
     */
    val keyAttestationRetryInterval: ISettingProvider<Long> by ticketSettingLong(
        key = "key_attestation_retry_delay",
        default = 30
    )

    /**
     * Key Attestation 最大尝试次数（含首次）：
     * - 默认 3 次
     */
    val keyAttestationMaxAttempts: ISettingProvider<Int> by ticketSettingInt(
        key = "key_attestation_max_attempts",
        default = 3
    )

    /**
     * 开关：Key Attestation 是否启用公钥变化检测
     * - 默认 true
     */
    val keyAttestationDetectKeyChange: ISettingProvider<Boolean> by ticketSettingBoolean(
        key = "key_attestation_enable_detect_key_change",
        default = true
    )

    /**
     * 开关：是否在非登录场景等待设置配置就绪后再进行证书链上报
     * - 默认 true
     */
    val keyAttestationEnableWaitForSettings: ISettingProvider<Boolean> by ticketSettingBoolean(
        key = "key_attestation_enable_wait_for_settings",
        default = true
    )

    /**
     * 开关：是否优先采用账号信息中的初始化参数
     * - 默认 true
     */
    val enablePrioritizeAccountInitParam: ISettingProvider<Boolean> by ticketSettingBoolean(
        key = "enable_prioritize_account_init_param",
        default = true
    )

    /**
     * 是否开启 Attestation 快照上报：
     * - 默认 false
     */
    val enableAttestationSnapshotReport: ISettingProvider<Boolean> by ticketSettingBoolean(
        key = "enable_attestation_snapshot_report",
        default = false
    )

    /**
     * 开关：是否在密钥证书获取失败时重新生成密钥
     * - 默认 false
     */
    val enableAttestationRegenKeyIfFailed: ISettingProvider<Boolean> by ticketSettingBoolean(
        key = "enable_attestation_regen_key_if_failed",
        default = false
    )

    /**
     * 开关：当密钥证书链最终失败但本次生成了密钥证书链快照，是否仍上报成功事件
     * - 默认 false
     */
    val enableAttestationMonitorSuccessIfHasReport: ISettingProvider<Boolean> by ticketSettingBoolean(
        key = "enable_attestation_monitor_success_if_has_report",
        default = false
    )

    /**
     * 要运行 attestation 快照上报的本地错误码集合: 逗号分隔,例如 "4195,19"
     */
    val needAttestationSnapshotLocalErrorCodes: ISettingProvider<String> by ticketSettingString(
        key = "need_attestation_snapshot_local_error_codes",
        default = ""
    )

    /**
     * 要运行 attestation 快照上报的远端错误码集合: 逗号分隔,例如 "4195,19"
     */
    val needAttestationSnapshotRemoteErrorCodes: ISettingProvider<String> by ticketSettingString(
        key = "need_attestation_snapshot_remote_error_codes",
        default = ""
    )

    /**
     * 开关：是否启用华为终端安全适配器
     * - 默认 false
     */
    val enableHuaweiAttestationAdapter: ISettingProvider<Boolean> by ticketSettingBoolean(
        key = "enable_huawei_attestation_adapter",
        default = false
    )

    /**
     * 开关：是否启用华为适配器升级
     * - 默认 true
     */
    val enableHuaweiAdapterUpgrade: ISettingProvider<Boolean> by ticketSettingBoolean(
        key = "enable_huawei_adapter_upgrade",
        default = true
    )

    /**
     * 开关：是否启用荣耀终端安全适配器
     * - 默认 false
     */
    val enableHonorAttestationAdapter: ISettingProvider<Boolean> by ticketSettingBoolean(
        key = "enable_honor_attestation_adapter",
        default = false
    )

    /**
     * 开关：是否启用荣耀适配器升级
     * - 默认 true
     */
    val enableHonorAdapterUpgrade: ISettingProvider<Boolean> by ticketSettingBoolean(
        key = "enable_honor_adapter_upgrade",
        default = true
    )

    /**
     * 开关：是否启用荣耀反射接入方式
     * - 默认 false
     */
    val enableHonorAttestationReflect: ISettingProvider<Boolean> by ticketSettingBoolean(
        key = "enable_honor_attestation_reflect",
        default = false
    )

    /**
     * 开关：注入适配器类名
     * - 默认 ""
     * - 通过设置项直接注入适配器类名，用以覆盖默认创建流程
     */
    val attestationAdapterOverride: ISettingProvider<String> by ticketSettingString(
        key = "attestation_adapter_override",
        default = ""
    )


    /**
     * 开关：是否触发密钥证书初始化
     * - 默认 true
     */
    val enableAttestationTriggerInit: ISettingProvider<Boolean> by ticketSettingBoolean(
        key = "enable_attestation_trigger_init",
        default = true
    )

    /**
     * 超时配置（秒）：等待证书链响应超时
     * - 默认 10 秒
     */
    val attestationWaitForCertRequestTimeoutSeconds: ISettingProvider<Long> by ticketSettingLong(
        key = "attestation_wait_for_cert_request_timeout_seconds",
        default = 10
    )

    /**
     * 荣耀 SDK AppId 配置（逗号分隔）
     * - 默认空
     */
    val honorSdkAppId: ISettingProvider<String> by ticketSettingString(
        key = "honor_sdk_app_id",
        default = ""
    )

    /**
     * 是否启用旧版 Huawei Attest 模式限制
     */
    val useOldHuaweiAttestRestriction: ISettingProvider<Boolean> by ticketSettingBoolean(
        key = "use_old_huawei_attest_restriction",
        default = false
    )

    /**
     * 开关：是否启用Attest签名参数fix
     * - 默认 true
     */
    val enableAttestSignFix: ISettingProvider<Boolean> by ticketSettingBoolean(
        key = "enable_attest_sign_fix",
        default = true
    )

    /**
     * 开关：华为/荣耀 attestation 失败自动补偿
     * - 默认 false
     */
    val enableAttestationAdapterCompensate: ISettingProvider<Boolean> by ticketSettingBoolean(
        key = "enable_attestation_adapter_compensate",
        default = false
    )

    /**
     * 开关：是否启用Android Keystore fix
     * - 默认 false
     */
    val enableAndroidKeystoreFix: ISettingProvider<Boolean> by ticketSettingBoolean(
        key = "enable_android_keystore_fix",
        default = false
    )

    /**
     * 开关：是否启用 KeyStore 预加载
     * - 默认 false
     */
    val enableKeyStorePreload: ISettingProvider<Boolean> by ticketSettingBoolean(
        key = "enable_key_store_preload",
        default = false
    )

    /**
     * 签名刷新的最小间隔时间（秒）
     * - 默认 540 秒（9 分钟）
     */
    var attestSignMinRefreshInterval: ISettingProvider<Long> by externalSetting(540L)

    /**
     * This setting has no key, and its default is 600. No unit is written for it, unlike
     * attestSignMinRefreshInterval just above, whose 540 is stated in seconds. As a var without a
     * lazy copy, it is read through whichever provider is assigned at the time.
     */
    var staticSignRefreshThreshold: ISettingProvider<Long> by externalSetting(600L)

    /**
     * The default is computed as 24 × 60 × 60 = 86400, the number of seconds in one day. The unit
     * itself is not stated here, so check the reading code before assuming seconds.
     */
    var staticSignExpireTime: ISettingProvider<Long> by externalSetting(24 * 60 * 60L)

    /**
     * This switch is off by default. Like the other externalSetting vars, it has no key and no
     * lazy copy, so callers go through the provider on each use, and reassigning the var takes
     * effect for later reads.
     */
    var enableStaticSignFeedReadyOpt: ISettingProvider<Boolean> by externalSetting(false)

    /**
     * 开关：是否启用KeyGuard状态监控
     * - 默认 true
     */
    val enableKeyGuardStatusMonitor: ISettingProvider<Boolean> by ticketSettingBoolean(
        key = "enable_key_guard_status_monitor",
        default = true
    )

    /**
     * 开关：是否启用统一的 EnsureManager 流程
     * - 默认 true
     */
    val enableEnsureManager: ISettingProvider<Boolean> by ticketSettingBoolean(
        key = "enable_ensure_manager",
        default = true
    )


    /**
     * 开关：ensure 流程采样率
     * - 默认 1
     */
    val ensureSampleRate: ISettingProvider<Int> by ticketSettingInt(
        key = "ensure_sample_rate",
        default = 1
    )

    /**
     * 总开关：是否启用公钥缺失恢复流程
     * - 默认 true
     */
    val enablePubKeyRecovery: ISettingProvider<Boolean> by ticketSettingBoolean(
        key = "bd_ticket_guard_enable_pubkey_recovery",
        default = true
    )

    /**
     * 公钥恢复方式列表（按顺序尝试）：reflect / storage / keystore2_reflect
     * - 默认 [reflect, storage, keystore2_reflect]
     */
    val pubKeyRecoveryMethods: ISettingProvider<List<String>> by ticketSettingStringList(
        key = "bd_ticket_guard_pubkey_recovery_methods",
        default = listOf("reflect", "storage", "keystore2_reflect")
    )

    /**
     * 各恢复方式的验证配置
     */
    val pubKeyRecoveryMethodsVerify: ISettingProvider<JSONObject?> by ticketSettingObject(
        key = "bd_ticket_guard_pubkey_recovery_enable_verify",
    )

    /**
     * 开关：恢复时增加公钥-证书一致性校验
     * - 默认 true
     */
    val enablePublicKeyCertCompare: ISettingProvider<Boolean> by ticketSettingBoolean(
        key = "enable_public_key_cert_compare",
        default = true
    )

    /**
     * 开关：是否启用新的 TEE 秘钥加载流程
     * - 默认 true
     */
    val enableNewTeeLoadKeyProc: ISettingProvider<Boolean> by ticketSettingBoolean(
        key = "enable_new_tee_load_key_proc",
        default = true
    )

    /**
     * 开关：是否启用 preInit 执行顺序调整
     * - 默认 false
     */
    val enablePreinitFlipped: ISettingProvider<Boolean> by ticketSettingBoolean(
        key = "enable_preinit_flipped",
        default = false
    )

    /**
     * 开关：是否启用密钥证书失效触发查询流程
     * - 默认 false
     */
    val attestationEnableInvalidateQuery: ISettingProvider<Boolean> by ticketSettingBoolean(
        key = "key_attestation_enable_invalidate_query",
        default = false
    )

    /**
     * 密钥证书失效触发查询的最短间隔（秒）
     * - 默认 7 天
     */
    val attestationInvalidateQueryMinIntervalSeconds: ISettingProvider<Long> by ticketSettingLong(
        key = "key_attestation_invalidate_query_min_interval_seconds",
        default = 7 * 24 * 60 * 60L
    )

    /**
     * This holds a Long in milliseconds rather than a switch: 3 × 1000 = 3000 ms, or three
     * seconds. It sits beside attestationInvalidateQueryMinIntervalSeconds, whose default is 7 ×
     * 24 × 60 × 60 = 604800 seconds. The two use different units, so convert one of them before
     * comparing or combining them.
     */
    val attestationEnableInvalidateQueryDelayMs: ISettingProvider<Long> by ticketSettingLong(
        key = "key_attestation_enable_invalidate_query_delay_ms",
        default = 3 * 1000L
    )

    /**
     * 是否忽略荣耀 attestation sdk version 配置
     */
    val honorAttestationIgnoreHonorSdkVer: ISettingProvider<Boolean> by ticketSettingBoolean(
        key = "honor_attestation_ignore_honor_sdk_ver",
        default = false
    )
}
