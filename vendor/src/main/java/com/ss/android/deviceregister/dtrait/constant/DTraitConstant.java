/*
 * Holds the shared string keys, event names, HTTP header names, log tags and timing labels used
 * across the dtrait code, plus a small TaskPriority enum. DTraitProcessor, for example, uses
 * TAG_DTRAIT as a log prefix, HEADER_DTRAIT as the success check, and METHOD_GET_DTRAIT as its
 * trace label. Every constant here is a compile-time literal, so changing a value changes the
 * literal that every user of the constant reads or writes.
 */
package com.ss.android.deviceregister.dtrait.constant;

/**
 * DTrait 常量类
 */
public class DTraitConstant {


    // ==================== 通用参数 ====================

    public static final int VALUE_DTRAIT_VERSION = -1000;
    /**
     * These are JSON key names. Each field's string value, not its Java name, is what appears in
     * the JSON, and the two can differ, as with ERROR, whose value is errorMsg.
     */
    public static final String DATA = "data";
    public static final String ERROR = "errorMsg";
    public static final String VERSION = "version";
    public static final String KEY_BIND_DTRAIT = "bind_dtrait";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_HEADER = "header";
    public static final String KEY_CLIENT_TIME = "client_time";
    public static final String KEY_INSTALL_ID = "install_id";
    public static final String KEY_FETCH_CONFIG = "fetch_config";
    public static final String KEY_D_DATA = "d_data";

    // ==================== 埋点事件名 ====================

    public static final String EVENT_DTRAIT_CIPHERTEXT = "dtrait_ciphertext";
    public static final String EVENT_DTRAIT_PLAINTEXT = "dtrait_plaintext";
    public static final String EVENT_DTRAIT_MISS_BEFORE_INIT = "dtrait_miss_before_init";
    public static final String EVENT_DTRAIT_LOGS = "dtrait_logs";
    public static final String EVENT_DTRAIT_TIME = "dtrait_time";



    // ==================== 业务标签和类型字符串 ====================

    public static final String BUSINESS_TAG_DEVICE = "[device]";
    public static final String BUSINESS_TAG_STATUS_COLLECT = "[status_collect]";
    /**
     * The value ends with a space because DTraitProcessor concatenates it directly before messages
     * such as getDTrait#, keeping the tag and the text apart in the log.
     */
    public static final String TAG_DTRAIT = "[dt] ";
    public static final String DTRAIT_HANDLER = "dtrait_handler";

    // ==================== HTTP Headers ====================

    public static final String HEADER_DTRAIT = "x-tt-device-dtrait";
    public static final String HEADER_DTRAIT_TOKEN = "x-tt-device-dtrait-token";

    // ==================== HTTP 相关 ====================

    public static final String CONTENT_TYPE = "application/json; charset=utf-8";


    // ==================== 事件上报参数 ====================

    public static final String REQ_ID = "req_id";
    /**
     * This constant has a lowercase name, unlike its neighbours, but it is used like the others,
     * with the literal value duration.
     */
    public static final String duration = "duration";

    // ==================== DTrait 指标常量 ====================

    public static final String D_A0 = "d_a0";
    public static final String D_R0 = "d_r0";
    public static final String D_B0 = "d_b0";
    public static final String D_I0 = "d_i0";
    public static final String D_I1 = "d_i1";
    public static final String D_M0 = "d_m0";

    /**
     * Each public-key constant is paired with its own version key, pk1 with pk1_version and pk2
     * with pk2_version.
     */
    public static final String KEY_DTRAIT_PK1 = "dtrait_pk1";
    public static final String KEY_DTRAIT_PK1_VERSION = "dtrait_pk1_version";
    public static final String KEY_DTRAIT_PK2 = "dtrait_pk2";
    public static final String KEY_DTRAIT_PK2_VERSION = "dtrait_pk2_version";


    // ==================== 方法耗时常量 ====================

    public static final String METHOD_LOAD_DTRAIT_INFO = "load_dtrait_info";
    public static final String METHOD_PRE_HANDLE_CONFIG = "pre_handle_config";
    public static final String METHOD_BIND_DTRAIT = "bind_dtrait";
    public static final String METHOD_HANDLE_DTRAIT = "handle_dtrait";
    /**
     * This value, the numbered step labels and updateDiskCache carry a trailing space, while
     * labels like get_dtrait do not. The space is part of the literal label.
     */
    public static final String METHOD_CACHE_DTRAIT_INFO = "cacheDTraitInfo ";
    /**
     * DTraitProcessor passes this label to DTraitTraceUtil start and stop around generateDTrait,
     * then reads getElapsedTime with it when reporting errors.
     */
    public static final String METHOD_GET_DTRAIT = "get_dtrait";
    public static final String METHOD_GENERATE_FAST_DT = "generate_fast_dt";
    public static final String METHOD_GET_ERROR_DTRAIT = "get_dtrait_error_info";

    // 工作流各步骤耗时常量（01, 02, 03, 04）
    public static final String METHOD_COLLECT_DTRAIT_MAP = "01_collect_dtrait_map "; // 01_采集 dtrait map
    public static final String METHOD_GENERATE_BASIC_DTRAIT = "02_generateBasicDTrait "; // 02_基础 dt 生成
    public static final String METHOD_WAIT_DTRAIT_VERSION = "02_01_wait_dtrait_version "; // 02_01_等待 dt 版本
    public static final String METHOD_APPEND_CANDIDATE_FACTOR_FROM_HEADERS = "03_appendCandidateFactorFromHeaders "; // 03_候选因子追加
    public static final String METHOD_GENERATE_BASE_64_ENCRYPT_BASIC_DTRAIT = "04_generateBase64EncryptBasicDTrait "; // 04_加密 dtrait 生成
    public static final String METHOD_WAIT_PUBLIC_KEY = "04_01_wait_public_key "; // 04_01_等待公钥
    // updateDiskCache 方法耗时
    public static final String METHOD_UPDATE_DISK_CACHE = "updateDiskCache ";

    public static final String METHOD_GET_MMMAP_RESULT = "getMMMapResult";

    // ==================== 模块标签 ====================

    public static final String TAG_DEVICE = "device# ";
    /**
     * This constant holds a fully qualified class name as a plain string, not as a class
     * reference.
     */
    public static final String DEVICE_NATIVE_MANAGER = "com.ss.android.deviceregister.nativeManager.NativeLogManager";
    public static final String METHOD_ADD_COLLECT = "add_collect ";
    public static final String METHOD_EXTRA_LOADER_CONFIG_HANDLER = "extra_loader_config_handler ";
    public static final String METHOD_DTRAIT_NATIVE_MANAGER = "DTraitNativeManager";


    public static final String KEY_ENCRYPT_DTRAIT = "encrypted_dtrait";
    public static final String KEY_DTRAIT_CIPHER_EVENT_TIME = "dtrait_cipher_event_time";
    public static final String KEY_DTRAIT_VERSION = "dtrait_version";
    public static final String KEY_DTRAIT_TOKEN = "dtrait_token";
    public static final String KEY_DTRAIT_REPORT_TIME = "dtrait_report_time";
    public static final String KEY_IPV6_TYPE_ANPI = "client_anpi";
    public static final String KEY_IPV6_TYPE_TUN = "client_tun";
    public static final String KEY_IPV6_LIST = "ipv6_list";

    /**
     * The declaration order gives ordinals HIGH=0, LOW=1, NORMAL=2, so ordinal order does not
     * follow priority level.
     */
    public enum TaskPriority {
        HIGH, LOW, NORMAL
    }

}
