/*
 * Holds file-level constants for the REE key code: prefs key names for the key pair, the key
 * compound and the creation log, a key data version, storage outcome flags, a retry limit, one
 * shared lock object and fixed server values.
 */
package com.bytedance.android.sdk.bdticketguard.key

private const val TAG = "ReeKeyHelper"

const val SP_KEY_PUBLIC_KEY_REE = "sp_key_public_key_ree"
const val SP_KEY_PRIVATE_KEY_REE = "sp_key_private_key_ree"

/**
 * Also returned as ReeKeyCreateLogManager's spKeyPrefix.
 */
const val SP_KEY_REE_CREATE_LOG = "ree_create_key_log"

// REE key compounds
const val SP_KEY_REE_KEY_COMPOUND = "sp_key_key_compound_ree"

private const val KEY_DATA_VERSION = 2

/**
 * Among the storage flags, 1 is success, 0 is failure, and the negative values mark the other
 * named outcomes.
 */
private const val FLAG_STORAGE_NOT_HAPPENED = -1

private const val FLAG_STORAGE_NOT_WAITED = -2

private const val FLAG_STORAGE_FAILED = 0

private const val FLAG_STORAGE_SUCCESS = 1

private const val FLAG_STORAGE_UNKNOWN = -3

private const val SAVE_KEY_MAX_ATTEMPT = 3

private val SP_LOCK = Object()

private const val REE_KEY_COMPOUND_SALT = -4760742119440155486L

private const val SERVER_CERT_SN = "533240336124694022040808462028007165443034493949"

private const val SERVER_PUB_KEY =
    "0484da59433e57dcf11abee49e475e183879d1633e7085dd46bb241a2213f7e83fd9bb2f910b21cbf10a01316910876d0f240822bf02b678157fea0a86d90244e8"
