/*
 * Gates reads and actions on the platform TelephonyManager, CdmaCellLocation, GsmCellLocation and
 * CellIdentityLte behind BaseAuthEntry.checkAndCall. Each guarded operation comes as a pair of
 * extension functions. The Unsafe one builds a context from the caller's Cert, a string key from
 * the constants below and a numeric code, then runs the platform call inside checkAndCall and lets
 * BPEAException escape. The plain one calls its Unsafe partner, catches only BPEAException, prints
 * the trace and returns a fixed fallback. No state is kept between calls, so the pairs can be
 * called in any order.
 */
package com.bytedance.bpea.entry.api.device.info

import android.Manifest
import android.annotation.SuppressLint
import android.os.Build
import android.os.PersistableBundle
import android.telephony.CellIdentityLte
import android.telephony.CellInfo
import android.telephony.CellLocation
import android.telephony.NetworkScan
import android.telephony.NetworkScanRequest
import android.telephony.PhoneStateListener
import android.telephony.ServiceState
import android.telephony.TelephonyManager
import android.telephony.TelephonyScanManager
import android.telephony.cdma.CdmaCellLocation
import android.telephony.emergency.EmergencyNumber
import android.telephony.gsm.GsmCellLocation

import androidx.annotation.RequiresApi
import androidx.annotation.RequiresPermission
import androidx.annotation.WorkerThread

import com.bytedance.bpea.basics.BPEAException
import com.bytedance.bpea.basics.Cert
import com.bytedance.bpea.entry.common.BaseAuthEntry

import java.util.concurrent.Executor

import kotlin.jvm.JvmStatic

/**
 * Has no members of its own; all constants and functions live in the companion, so the class is
 * never instantiated for its behaviour.
 */
class TelephonyManagerEntry {
    companion object {
        /**
         * Joined to a method name to form a key, for example GET_IMEI becomes
         * "deviceInfo_telephonyManager_getImei".
         */
        private const val TELEPHONY_PREFIX = "deviceInfo_telephonyManager_"
        /**
         * Has no trailing underscore, so the method name is appended directly: GET_BASE_STATION_ID
         * becomes "deviceInfo_cdmaCellLocationgetBaseStationId".
         */
        private const val CDMACELLLOCATION_PREFIX = "deviceInfo_cdmaCellLocation"
        /**
         * Built the same way as the CDMA prefix: GET_CID becomes
         * "deviceInfo_gsmCellLocationgetCid".
         */
        private const val GSMCELLLOCATION_PREFIX = "deviceInfo_gsmCellLocation"
        /**
         * GET_TAC becomes "deviceInfo_cellIdentityLtegetTac" by the same direct concatenation.
         */
        private const val CELLIDENTITYLTE_PREFIX = "deviceInfo_cellIdentityLte"

        // TelephonyManager - public
        const val GET_LINE_1_NUMBER = TELEPHONY_PREFIX + "getLine1Number"
        /**
         * Used by both getDeviceIdUnsafe overloads together with the same numeric code, so the
         * context cannot tell a slot read from a default read.
         */
        const val GET_DEVICE_ID = TELEPHONY_PREFIX + "getDeviceId"
        /**
         * Shared by both getImeiUnsafe overloads, which also pass the same numeric code.
         */
        const val GET_IMEI = TELEPHONY_PREFIX + "getImei"
        /**
         * Shared by both getMeidUnsafe overloads in the same way as GET_IMEI.
         */
        const val GET_MEID = TELEPHONY_PREFIX + "getMeid"
        const val GET_DEVICE_SOFTWARE_VERSION = TELEPHONY_PREFIX + "getDeviceSoftwareVersion"
        const val GET_SUBSCRIBER_ID = TELEPHONY_PREFIX + "getSubscriberId"
        /**
         * Names a write that changes the SIM's forbidden network list, not a read; it is checked
         * through the same device-info context as the getters.
         */
        const val SET_FORBIDDEN_PLMNS = TELEPHONY_PREFIX + "setForbiddenPlmns"
        const val GET_SIM_SERIAL_NUMBER = TELEPHONY_PREFIX + "getSimSerialNumber"
        /**
         * Key for registering a PhoneStateListener, which starts callbacks instead of returning a
         * value.
         */
        const val LISTEN = TELEPHONY_PREFIX + "listen"
        const val GET_NETWORK_OPERATOR = TELEPHONY_PREFIX + "getNetworkOperator"
        const val GET_SIM_OPERATOR = TELEPHONY_PREFIX + "getSimOperator"
        const val GET_NETWORK_TYPE = TELEPHONY_PREFIX + "getNetworkType"
        const val GET_DATA_NETWORK_TYPE = TELEPHONY_PREFIX + "getDataNetworkType"
        const val GET_NETWORK_OPERATOR_NAME = TELEPHONY_PREFIX + "getNetworkOperatorName"
        const val GET_NETWORK_COUNTRY_ISO = TELEPHONY_PREFIX + "getNetworkCountryIso"
        /**
         * The key says SimCount while the property read under it is simCountryIso; the key string
         * must stay as written for anything that matches on it.
         */
        const val GET_SIM_COUNT_ISO = TELEPHONY_PREFIX + "getSimCountIso"
        const val GET_ALL_CELL_INFO = TELEPHONY_PREFIX + "getAllCellInfo"
        const val GET_CELL_LOCATION = TELEPHONY_PREFIX + "getCellLocation"
        /**
         * Key for an asynchronous request; the answer arrives later through the callback, outside
         * the checked call.
         */
        const val REQUEST_CELL_INFO_UPDATE = TELEPHONY_PREFIX + "requestCellInfoUpdate"
        /**
         * Key for starting a network scan whose results flow to a callback; the NetworkScan handle
         * is what the checked call returns.
         */
        const val REQUEST_NETWORK_SCAN = TELEPHONY_PREFIX + "requestNetworkScan"
        const val GET_SERVICE_STATE = TELEPHONY_PREFIX + "getServiceState"
        const val GET_CARRIER_CONFIG = TELEPHONY_PREFIX + "getCarrierConfig"
        const val GET_EMERGENCY_NUMBER_LIST = TELEPHONY_PREFIX + "getEmergencyNumberList"
        const val GET_FORBIDDEN_PLMNS = TELEPHONY_PREFIX + "getForbiddenPlmns"
        const val GET_GROUP_ID_LEVEL_1 = TELEPHONY_PREFIX + "getGroupIdLevel1"
        const val GET_PREFERRED_OPPORTUNISTIC_DATA_SUBSCRIPTION =
            TELEPHONY_PREFIX + "getPreferredOpportunisticDataSubscription"
        const val GET_SUBSCRIPTION_ID = TELEPHONY_PREFIX + "getSubscriptionId"
        const val IS_DATA_ROAMING_ENABLED = TELEPHONY_PREFIX + "isDataRoamingEnabled"
        const val IS_MODEM_ENABLED_FOR_SLOT = TELEPHONY_PREFIX + "isModemEnabledForSlot"
        const val IS_MULTI_SIM_SUPPORTED = TELEPHONY_PREFIX + "isMultiSimSupported"
        const val IS_WORLD_PHONE = TELEPHONY_PREFIX + "isWorldPhone"

        // CdmaCellLocation - public
        const val GET_BASE_STATION_ID = CDMACELLLOCATION_PREFIX + "getBaseStationId"
        const val GET_BASE_STATION_LATITUDE = CDMACELLLOCATION_PREFIX + "getBaseStationLatitude"
        const val GET_BASE_STATION_LONGITUDE = CDMACELLLOCATION_PREFIX + "getBaseStationLongitude"
        const val GET_SYSTEM_ID = CDMACELLLOCATION_PREFIX + "getSystemId"
        const val GET_NETWORK_ID = CDMACELLLOCATION_PREFIX + "getNetworkId"

        // GsmCellLocation - public
        const val GET_CID = GSMCELLLOCATION_PREFIX + "getCid"
        const val GET_LAC = GSMCELLLOCATION_PREFIX + "getLac"
        const val GET_PSC = GSMCELLLOCATION_PREFIX + "getPsc"

        // CellIdentityLte - public
        const val GET_TAC = CELLIDENTITYLTE_PREFIX + "getTac"

        // TelephonyManager - public
        @JvmStatic
        @RequiresPermission(
            anyOf = [Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_SMS, Manifest.permission.READ_PHONE_NUMBERS]
        )
        /**
         * Delegates to getLine1NumberUnsafe and swallows only BPEAException, returning null on
         * refusal; any other exception raised by the platform call propagates to the caller
         * unchanged.
         */
        fun TelephonyManager.getLine1Number(cert: Cert?): String? {
            return try {
                getLine1NumberUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                null
            }
        }

        /**
         * On BPEAException this returns an empty string, not null, so callers must treat both null
         * (from the platform) and "" (refusal) as no id.
         */
        @JvmStatic
        @SuppressLint("MissingPermission", "HardwareIds")
        fun TelephonyManager.getDeviceId(cert: Cert?): String? {
            return try {
                getDeviceIdUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                ""
            }
        }

        /**
         * Slot form of getDeviceId; refusal yields "" just like the no-slot form, so the two
         * cannot be told apart by result.
         */
        @JvmStatic
        @SuppressLint("MissingPermission", "HardwareIds")
        @RequiresApi(Build.VERSION_CODES.M)
        fun TelephonyManager.getDeviceId(slot: Int, cert: Cert?): String? {
            return try {
                getDeviceIdUnsafe(slot, cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                ""
            }
        }

        /**
         * Returns "" when checkAndCall refuses; a null can still come back if the platform itself
         * gives no IMEI.
         */
        @JvmStatic
        @SuppressLint("MissingPermission")
        @RequiresApi(Build.VERSION_CODES.O)
        fun TelephonyManager.getImei(cert: Cert?): String? {
            return try {
                getImeiUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                ""
            }
        }

        /**
         * The slot value is passed straight through to the platform without range checks here;
         * refusal gives "".
         */
        @JvmStatic
        @SuppressLint("MissingPermission")
        @RequiresApi(Build.VERSION_CODES.O)
        fun TelephonyManager.getImei(slot: Int, cert: Cert?): String? {
            return try {
                getImeiUnsafe(slot, cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                ""
            }
        }

        /**
         * Mirrors getImei but reads the MEID; the refusal fallback is "".
         */
        @JvmStatic
        @SuppressLint("MissingPermission")
        @RequiresApi(Build.VERSION_CODES.O)
        fun TelephonyManager.getMeid(cert: Cert?): String? {
            return try {
                getMeidUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                ""
            }
        }

        /**
         * Slot form of getMeid; slot is not validated here and refusal gives "".
         */
        @JvmStatic
        @SuppressLint("MissingPermission")
        @RequiresApi(Build.VERSION_CODES.O)
        fun TelephonyManager.getMeid(slot: Int, cert: Cert?): String? {
            return try {
                getMeidUnsafe(slot, cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                ""
            }
        }

        /**
         * Fallback on refusal is "", which a caller could mistake for an empty version string.
         */
        @JvmStatic
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        fun TelephonyManager.getDeviceSoftwareVersion(cert: Cert?): String? {
            return try {
                getDeviceSoftwareVersionUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                ""
            }
        }

        /**
         * Refusal returns "" rather than null, matching the other identifier getters in this
         * group.
         */
        @JvmStatic
        @SuppressLint("HardwareIds", "MissingPermission")
        fun TelephonyManager.getSubscriberId(cert: Cert?): String? {
            return try {
                getSubscriberIdUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                ""
            }
        }

        /**
         * Refusal returns ""; a null result means the platform returned null.
         */
        @JvmStatic
        @SuppressLint("HardwareIds", "MissingPermission")
        fun TelephonyManager.getSimSerialNumber(cert: Cert?): String? {
            return try {
                getSimSerialNumberUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                ""
            }
        }

        /**
         * Has no return value, so a refused registration is visible to the caller only through the
         * printed stack trace; the listener then receives no events.
         */
        @JvmStatic
        fun TelephonyManager.listen(
            listener: PhoneStateListener,
            events: Int,
            cert: Cert?
        ) {
            try {
                listenUnsafe(listener, events, cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
            }
        }

        /**
         * Refusal yields "", which is the same value the platform can return when no network
         * country is known.
         */
        @JvmStatic
        fun TelephonyManager.getNetworkCountryIso(cert: Cert?): String? {
            return try {
                getNetworkCountryIsoUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                ""
            }
        }

        /**
         * Refusal yields "".
         */
        @JvmStatic
        fun TelephonyManager.getSimCountIso(cert: Cert?): String? {
            return try {
                getSimCountIsoUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                ""
            }
        }

        /**
         * Refusal yields "", so an empty operator code may mean either no network or a refused
         * check.
         */
        @JvmStatic
        fun TelephonyManager.getNetworkOperator(cert: Cert?): String? {
            return try {
                getNetworkOperatorUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                ""
            }
        }

        /**
         * Refusal yields "".
         */
        @JvmStatic
        fun TelephonyManager.getSimOperator(cert: Cert?): String? {
            return try {
                getSimOperatorUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                ""
            }
        }

        /**
         * Refusal yields "".
         */
        @JvmStatic
        fun TelephonyManager.getNetworkOperatorName(cert: Cert?): String? {
            return try {
                getNetworkOperatorNameUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                ""
            }
        }

        /**
         * getNetworkTypeUnsafe returns a non-null Int and the fallback is -1, so the nullable
         * return type here never actually carries null.
         */
        @JvmStatic
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        fun TelephonyManager.getNetworkType(cert: Cert?): Int? {
            return try {
                getNetworkTypeUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                -1
            }
        }

        /**
         * Falls back to -1 on refusal, the same sentinel as getNetworkType.
         */
        @JvmStatic
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        @RequiresApi(Build.VERSION_CODES.N)
        fun TelephonyManager.getDataNetworkType(cert: Cert?): Int? {
            return try {
                getDataNetworkTypeUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                -1
            }
        }

        /**
         * Refusal returns null, which callers already have to handle because the platform list may
         * be null.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        fun TelephonyManager.getAllCellInfo(cert: Cert?): List<CellInfo>? {
            return try {
                getAllCellInfoUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Refusal returns null; a non-null result is a CdmaCellLocation or GsmCellLocation that
         * can be passed to the getters further down, each of which is checked again.
         */
        @JvmStatic
        @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        fun TelephonyManager.getCellLocation(cert: Cert?): CellLocation? {
            return try {
                getCellLocationUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                null
            }
        }

        /**
         * When refused, the platform request is never made, so the callback is never invoked and
         * nothing tells the caller except the printed trace.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.Q)
        @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        fun TelephonyManager.requestCellInfoUpdate(
            executor: Executor,
            callback: TelephonyManager.CellInfoCallback,
            cert: Cert?
        ) {
            try {
                requestCellInfoUpdateUnsafe(executor, callback, cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
            }
        }

        /**
         * All three nullable arguments are forwarded unchanged to the platform; refusal returns
         * null instead of a NetworkScan handle.
         */
        @JvmStatic
        @RequiresPermission(
            allOf = [Manifest.permission.MODIFY_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION]
        )
        @RequiresApi(Build.VERSION_CODES.P)
        fun TelephonyManager.requestNetworkScan(
            request: NetworkScanRequest?,
            executor: Executor?,
            callback: TelephonyScanManager.NetworkScanCallback?,
            cert: Cert?
        ): NetworkScan? =
            try {
                requestNetworkScanUnsafe(request, executor, callback, cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                null
            }

        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.O)
        @RequiresPermission(
            allOf = [(Manifest.permission.READ_PHONE_STATE),
                Manifest.permission.ACCESS_COARSE_LOCATION]
        )
        /**
         * Refusal returns null, the same value the platform uses when no state is available.
         */
        fun TelephonyManager.getServiceState(cert: Cert?): ServiceState? =
            try {
                getServiceStateUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                null
            }

        @JvmStatic
        @WorkerThread
        @RequiresApi(Build.VERSION_CODES.O)
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        fun TelephonyManager.getCarrierConfig(
            cert: Cert?
        ): PersistableBundle? {
            return try {
                getCarrierConfigUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Refusal returns a new empty HashMap rather than null, so callers see no emergency
         * numbers and cannot tell refusal from an empty platform result.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.Q)
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        fun TelephonyManager.getEmergencyNumberList(
            cert: Cert?
        ): MutableMap<Int, MutableList<EmergencyNumber>>? {
            return try {
                getEmergencyNumberListUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                hashMapOf()
            }
        }

        /**
         * Refusal returns null.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.O)
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        fun TelephonyManager.getForbiddenPlmns(
            cert: Cert?
        ): Array<String?>? {
            return try {
                getForbiddenPlmnsUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Refusal returns null.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        fun TelephonyManager.getGroupIdLevel1(cert: Cert?): String? {
            return try {
                getGroupIdLevel1Unsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Refusal returns -1.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.Q)
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        fun TelephonyManager.getPreferredOpportunisticDataSubscription(
            cert: Cert?
        ): Int? {
            return try {
                getPreferredOpportunisticDataSubscriptionUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                -1
            }
        }

        /**
         * Refusal returns -1.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.R)
        fun TelephonyManager.getSubscriptionId(cert: Cert?): Int? {
            return try {
                getSubscriptionIdUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                -1
            }
        }

        /**
         * Refusal returns false, which is indistinguishable from roaming being disabled.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.Q)
        @RequiresPermission(anyOf = [
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_PHONE_STATE
        ])
        fun TelephonyManager.isDataRoamingEnabled(cert: Cert?): Boolean? {
            return try {
                isDataRoamingEnabledUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                false
            }
        }

        /**
         * slotIndex is forwarded unchanged; refusal returns false, the same as a disabled modem.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.R)
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        fun TelephonyManager.isModemEnabledForSlot(slotIndex: Int, cert: Cert?): Boolean? {
            return try {
                isModemEnabledForSlotUnsafe(slotIndex, cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                false
            }
        }

        /**
         * Refusal returns the platform constant for no hardware multi-SIM support, so a refused
         * check reads as a single-SIM device.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.Q)
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        fun TelephonyManager.isMultiSimSupported(cert: Cert?): Int? {
            return try {
                isMultiSimSupportedUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                TelephonyManager.MULTISIM_NOT_SUPPORTED_BY_HARDWARE
            }
        }

        /**
         * Refusal returns false.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.M)
        fun TelephonyManager.isWorldPhone(cert: Cert?): Boolean? {
            return try {
                isWorldPhoneUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                false
            }
        }

        /**
         * Refusal returns -1 and the forbidden list is left unchanged, because the platform write
         * only runs inside the checked block.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.R)
        @RequiresPermission(Manifest.permission.MODIFY_PHONE_STATE)
        fun TelephonyManager.setForbiddenPlmns(
            fplmns: List<String>,
            cert: Cert?
        ): Int? {
            return try {
                setForbiddenPlmnsUnsafe(fplmns, cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                -1
            }
        }

        ///////////// CdmaCellLocation - public
        @JvmStatic
        fun CdmaCellLocation.getBaseStationId(cert: Cert?): Int? {
            // The CDMA and GSM getters below take a location already obtained, often from
            // getCellLocation, and each one runs its own check; refusal gives null.
            return try {
                getBaseStationIdUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Refusal gives null.
         */
        @JvmStatic
        fun CdmaCellLocation.getBaseStationLatitude(cert: Cert?): Int? {
            return try {
                getBaseStationLatitudeUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Refusal gives null.
         */
        @JvmStatic
        fun CdmaCellLocation.getBaseStationLongitude(cert: Cert?): Int? {
            return try {
                getBaseStationLongitudeUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Refusal gives null.
         */
        @JvmStatic
        fun CdmaCellLocation.getSystemId(cert: Cert?): Int? {
            return try {
                getSystemIdUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Refusal gives null.
         */
        @JvmStatic
        fun CdmaCellLocation.getNetworkId(cert: Cert?): Int? {
            return try {
                getNetworkIdUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                null
            }
        }

        ///////////// GsmCellLocation - public
        @JvmStatic
        fun GsmCellLocation.getCid(cert: Cert?): Int? {
            // Refusal gives null, although the platform getter itself returns a plain int.
            return try {
                getCidUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                null
            }
        }

        @JvmStatic
        fun GsmCellLocation.getLac(cert: Cert?): Int? {
            // Refusal gives null.
            return try {
                getLacUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                null
            }
        }

        @JvmStatic
        fun GsmCellLocation.getPsc(cert: Cert?): Int? {
            // Refusal gives null.
            return try {
                getPscUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                null
            }
        }

        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        fun CellIdentityLte.getTac(cert: Cert?): Int? {
            // Reads from a CellIdentityLte, usually taken from an entry in getAllCellInfo; refusal
            // gives null.
            return try {
                getTacUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                null
            }
        }


        ///////////////////////////
        @JvmStatic
        @SuppressLint("MissingPermission", "HardwareIds")
        @Throws(BPEAException::class)
        fun TelephonyManager.getDeviceIdUnsafe(cert: Cert?): String? =
            BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                cert,
                GET_DEVICE_ID,
                101600
            )) {
                // Kotlin property syntax for the platform getter; its value becomes the result of
                // checkAndCall and so the return value of this function.
                deviceId
            }

        /**
         * Passes the same key and numeric code as the no-slot overload, so any rule keyed on
         * GET_DEVICE_ID applies to both.
         */
        @JvmStatic
        @SuppressLint("MissingPermission", "HardwareIds")
        @RequiresApi(Build.VERSION_CODES.M)
        @Throws(BPEAException::class)
        fun TelephonyManager.getDeviceIdUnsafe(slot: Int, cert: Cert?): String? =
            BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                cert,
                GET_DEVICE_ID,
                101600
            )) {
                // Below M the slot argument is ignored and the default device id is returned. On
                // those versions every slot gives the same value.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    deviceId
                } else {
                    // From M onward the slot is passed to the platform, which decides what an
                    // out-of-range slot returns.
                    getDeviceId(slot)
                }
            }

        /**
         * Builds its context with GET_SIM_SERIAL_NUMBER and throws BPEAException instead of
         * returning a fallback.
         */
        @JvmStatic
        @SuppressLint("HardwareIds", "MissingPermission")
        @Throws(BPEAException::class)
        fun TelephonyManager.getSimSerialNumberUnsafe(cert: Cert?): String? =
            BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                cert,
                GET_SIM_SERIAL_NUMBER,
                101400
            )) {
                // Platform getter for the SIM serial, read only after checkAndCall is reached with
                // the built context.
                simSerialNumber
            }

        /**
         * Unsafe form of getImei; it is declared to throw BPEAException and is the one the safe
         * wrapper catches.
         */
        @JvmStatic
        @SuppressLint("MissingPermission")
        @RequiresApi(Build.VERSION_CODES.O)
        @Throws(BPEAException::class)
        fun TelephonyManager.getImeiUnsafe(cert: Cert?): String? =
            BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                cert,
                GET_IMEI,
                101601
            )) {
                // Platform imei property, read inside the checked block.
                imei
            }

        @JvmStatic
        @SuppressLint("MissingPermission")
        @RequiresApi(Build.VERSION_CODES.O)
        @Throws(BPEAException::class)
        fun TelephonyManager.getImeiUnsafe(slot: Int, cert: Cert?): String? =
            BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                cert,
                GET_IMEI,
                101601
            )) {
                // Member functions win over extensions in Kotlin, and the companion's getImei also
                // needs a Cert, so this calls the platform getImei(int) and does not recurse.
                getImei(slot)
            }

        /**
         * Unsafe form for the MEID, sharing key and code with its slot overload.
         */
        @JvmStatic
        @SuppressLint("MissingPermission")
        @RequiresApi(Build.VERSION_CODES.O)
        @Throws(BPEAException::class)
        fun TelephonyManager.getMeidUnsafe(cert: Cert?): String? =
            BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                cert,
                GET_MEID,
                101602
            )) {
                // Platform meid property, read inside the checked block.
                meid
            }

        /**
         * Slot overload; the slot goes to the platform unchanged.
         */
        @JvmStatic
        @SuppressLint("MissingPermission")
        @RequiresApi(Build.VERSION_CODES.O)
        @Throws(BPEAException::class)
        fun TelephonyManager.getMeidUnsafe(slot: Int, cert: Cert?): String? =
            BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                cert,
                GET_MEID,
                101602
            )) {
                // Resolves to the platform member getMeid(int), not to the two-argument extension
                // of the same name.
                getMeid(slot)
            }

        /**
         * Throws BPEAException on refusal instead of returning the "" that the safe wrapper uses.
         */
        @JvmStatic
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        @Throws(BPEAException::class)
        fun TelephonyManager.getDeviceSoftwareVersionUnsafe(cert: Cert?): String? =
            BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                cert,
                GET_DEVICE_SOFTWARE_VERSION,
                102015
            )) {
                // Platform getter for the software version.
                deviceSoftwareVersion
            }

        /**
         * Unsafe form for the subscriber id; its only declared failure is BPEAException.
         */
        @JvmStatic
        @SuppressLint("HardwareIds", "MissingPermission")
        @Throws(BPEAException::class)
        fun TelephonyManager.getSubscriberIdUnsafe(cert: Cert?): String? =
            BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                cert, GET_SUBSCRIBER_ID,
                101900
            )) {
                // Platform subscriberId getter, read inside the checked block.
                subscriberId
            }

        /**
         * Has no permission annotation, unlike most getters in this file; the check is still done
         * by checkAndCall.
         */
        @JvmStatic
        @Throws(BPEAException::class)
        fun TelephonyManager.getNetworkOperatorUnsafe(cert: Cert?): String? =
            BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                cert, GET_NETWORK_OPERATOR,
                102020
            )) {
                // Platform networkOperator getter.
                networkOperator
            }

        @JvmStatic
        @Throws(BPEAException::class)
        fun TelephonyManager.getSimOperatorUnsafe(cert: Cert?): String? =
            BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                cert, GET_SIM_OPERATOR,
                102021
            )) {
                // Platform simOperator getter.
                simOperator
            }

        /**
         * Declared as non-null Int; the safe wrapper relies on this value or on its own -1.
         */
        @JvmStatic
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        @Throws(BPEAException::class)
        fun TelephonyManager.getNetworkTypeUnsafe(cert: Cert?): Int =
            BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                cert, GET_NETWORK_TYPE,
                102043
            )) {
                // Platform networkType getter.
                networkType
            }

        /**
         * Declared Int? while the platform value is a plain int.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.N)
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        @Throws(BPEAException::class)
        fun TelephonyManager.getDataNetworkTypeUnsafe(cert: Cert?): Int? =
            BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                cert, GET_DATA_NETWORK_TYPE,
                102044
            )) {
                // Platform dataNetworkType getter.
                dataNetworkType
            }

        /**
         * Returns Unit; the check decides only whether the listener gets registered.
         */
        @JvmStatic
        @Throws(BPEAException::class)
        fun TelephonyManager.listenUnsafe(
            listener: PhoneStateListener,
            events: Int,
            cert: Cert?
        ) {
            // checkAndCall is used here purely for its gate; the Unit result of the block is
            // discarded.
            BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(cert, LISTEN, 100913)) {
                // Resolves to the platform member listen(PhoneStateListener, int), not to the
                // three-argument extension above, so there is no recursion.
                listen(listener, events)
            }
        }

        /**
         * Declared non-null String, unlike most other string getters here, which are declared
         * String?.
         */
        @JvmStatic
        @Throws(BPEAException::class)
        fun TelephonyManager.getNetworkOperatorNameUnsafe(cert: Cert?): String =
            BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                cert, GET_NETWORK_OPERATOR_NAME,
                102047
            )) {
                // Platform networkOperatorName getter.
                networkOperatorName
            }

        /**
         * Declared non-null String; paired with the GET_NETWORK_COUNTRY_ISO key.
         */
        @JvmStatic
        @Throws(BPEAException::class)
        fun TelephonyManager.getNetworkCountryIsoUnsafe(cert: Cert?): String =
            BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                cert, GET_NETWORK_COUNTRY_ISO,
                102022
            )) {
                // Platform networkCountryIso getter.
                networkCountryIso
            }

        /**
         * Paired with the GET_SIM_COUNT_ISO key even though the property read is simCountryIso.
         */
        @JvmStatic
        @Throws(BPEAException::class)
        fun TelephonyManager.getSimCountIsoUnsafe(cert: Cert?): String =
            BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                cert, GET_SIM_COUNT_ISO,
                102031
            )) {
                // Platform simCountryIso getter.
                simCountryIso
            }

        /**
         * Returns the platform list as is; entries can be cast to their concrete types and read
         * further, for example CellIdentityLte through getTac.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        @Throws(BPEAException::class)
        fun TelephonyManager.getAllCellInfoUnsafe(cert: Cert?): List<CellInfo>? =
                BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                        cert, GET_ALL_CELL_INFO,
                        100909
                )) {
                    // Platform allCellInfo getter.
                    allCellInfo
                }

        /**
         * Returns whatever CellLocation subtype the platform gives; the CDMA and GSM getters below
         * then run their own checks.
         */
        @JvmStatic
        @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        @Throws(BPEAException::class)
        fun TelephonyManager.getCellLocationUnsafe(cert: Cert?): CellLocation? =
                BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                        cert, GET_CELL_LOCATION,
                        100900
                )) {
                    // Platform cellLocation getter.
                    cellLocation
                }

        /**
         * Only the start of the request is checked; results are delivered later on the executor,
         * outside checkAndCall.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.Q)
        @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        @Throws(BPEAException::class)
        fun TelephonyManager.requestCellInfoUpdateUnsafe(executor: Executor,
                                                         callback: TelephonyManager.CellInfoCallback, cert: Cert?) {
            BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                    cert, REQUEST_CELL_INFO_UPDATE,
                    100910
            )) {
                // Platform member with the same name and two arguments, so this is not a recursive
                // call to the three-argument extension.
                requestCellInfoUpdate(executor, callback)
            }
        }

        /**
         * Passes nullable request, executor and callback through without checking them here.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.P)
        @RequiresPermission(
                allOf = [Manifest.permission.MODIFY_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION]
        )
        @Throws(BPEAException::class)
        fun TelephonyManager.requestNetworkScanUnsafe(
                request: NetworkScanRequest?,
                executor: Executor?,
                callback: TelephonyScanManager.NetworkScanCallback?,
                cert: Cert?
        ): NetworkScan? =
                BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                        cert, REQUEST_NETWORK_SCAN,
                        102032
                )) {
                    // Platform member call; its NetworkScan handle becomes the return value of
                    // checkAndCall.
                    requestNetworkScan(request, executor, callback)
                }

        /**
         * Unsafe form for the service state; declared nullable to match the platform.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.O)
        @RequiresPermission(
                allOf = [(Manifest.permission.READ_PHONE_STATE),
                    Manifest.permission.ACCESS_COARSE_LOCATION]
        )
        @Throws(BPEAException::class)
        fun TelephonyManager.getServiceStateUnsafe(cert: Cert?): ServiceState? =
                BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                        cert, GET_SERVICE_STATE,
                        102033
                )) {
                    // Platform serviceState getter.
                    serviceState
                }

        @JvmStatic
        @WorkerThread
        @RequiresApi(Build.VERSION_CODES.O)
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        @Throws(BPEAException::class)
        fun TelephonyManager.getCarrierConfigUnsafe(cert: Cert?): PersistableBundle? =
                BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                        cert, GET_CARRIER_CONFIG,
                        102045
                )) {
                    // Platform carrierConfig getter.
                    carrierConfig
                }

        /**
         * Declared non-null, while the safe wrapper also offers an empty map as its own fallback.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.Q)
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        @Throws(BPEAException::class)
        fun TelephonyManager.getEmergencyNumberListUnsafe(cert: Cert?): MutableMap<Int, MutableList<EmergencyNumber>> =
                BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                        cert, GET_EMERGENCY_NUMBER_LIST,
                        102034
                )) {
                    // Platform emergencyNumberList getter; the map is returned without copying
                    // here.
                    emergencyNumberList
                }

        /**
         * Declared Array<String?>? to match the nullable platform array.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.O)
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        @Throws(BPEAException::class)
        fun TelephonyManager.getForbiddenPlmnsUnsafe(cert: Cert?): Array<String?>? =
                BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                        cert, GET_FORBIDDEN_PLMNS,
                        102035
                )) {
                    // Platform forbiddenPlmns getter.
                    forbiddenPlmns
                }

        /**
         * Unsafe form for group id level 1, nullable as on the platform.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        @Throws(BPEAException::class)
        fun TelephonyManager.getGroupIdLevel1Unsafe(cert: Cert?): String? =
                BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                        cert, GET_GROUP_ID_LEVEL_1,
                        102036
                )) {
                    // Platform groupIdLevel1 getter.
                    groupIdLevel1
                }

        /**
         * Non-null Int; the safe wrapper adds -1 only for refusal.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.Q)
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        @Throws(BPEAException::class)
        fun TelephonyManager.getPreferredOpportunisticDataSubscriptionUnsafe(cert: Cert?): Int =
                BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                        cert, GET_PREFERRED_OPPORTUNISTIC_DATA_SUBSCRIPTION,
                        102037
                )) {
                    // Platform preferredOpportunisticDataSubscription getter.
                    preferredOpportunisticDataSubscription
                }

        /**
         * No permission annotation here, unlike its neighbours; only checkAndCall decides.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.R)
        @Throws(BPEAException::class)
        fun TelephonyManager.getSubscriptionIdUnsafe(cert: Cert?): Int =
                BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                        cert, GET_SUBSCRIPTION_ID,
                        102014
                )) {
                    // Platform subscriptionId getter.
                    subscriptionId
                }

        /**
         * Non-null Boolean; false from the safe wrapper means either refusal or roaming off.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.Q)
        @RequiresPermission(anyOf = [
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_PHONE_STATE
        ])
        @Throws(BPEAException::class)
        fun TelephonyManager.isDataRoamingEnabledUnsafe(cert: Cert?): Boolean =
                BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                        cert, IS_DATA_ROAMING_ENABLED,
                        102038
                )) {
                    // Platform isDataRoamingEnabled getter.
                    isDataRoamingEnabled
                }

        /**
         * slotIndex is forwarded unchanged to the platform.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.R)
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        @Throws(BPEAException::class)
        fun TelephonyManager.isModemEnabledForSlotUnsafe(slotIndex: Int, cert: Cert?): Boolean =
                BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                        cert, IS_MODEM_ENABLED_FOR_SLOT,
                        102039
                )) {
                    // Platform member call with one argument, not the two-argument extension.
                    isModemEnabledForSlot(slotIndex)
                }

        /**
         * Returns the platform's multi-SIM support code unchanged.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.Q)
        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        @Throws(BPEAException::class)
        fun TelephonyManager.isMultiSimSupportedUnsafe(cert: Cert?): Int =
                BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                        cert, IS_MULTI_SIM_SUPPORTED,
                        102040
                )) {
                    // Platform member isMultiSimSupported().
                    isMultiSimSupported()
                }

        /**
         * No permission annotation; only the check applies.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.M)
        @Throws(BPEAException::class)
        fun TelephonyManager.isWorldPhoneUnsafe(cert: Cert?): Boolean =
                BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                        cert, IS_WORLD_PHONE,
                        102041
                )) {
                    // Platform isWorldPhone getter.
                    isWorldPhone
                }

        /**
         * The write happens only inside the checked block, so refusal leaves the forbidden list
         * untouched.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.R)
        @RequiresPermission(Manifest.permission.MODIFY_PHONE_STATE)
        @Throws(BPEAException::class)
        fun TelephonyManager.setForbiddenPlmnsUnsafe(fplmns: List<String>, cert: Cert?): Int =
                BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                        cert, SET_FORBIDDEN_PLMNS,
                        102042
                )) {
                    // Platform member setForbiddenPlmns(List), not the two-argument extension; its
                    // int result is returned as is.
                    setForbiddenPlmns(fplmns)
                }

        ///////////// CdmaCellLocation - public
        @JvmStatic
        @Throws(BPEAException::class)
        fun CdmaCellLocation.getBaseStationIdUnsafe(cert: Cert?): Int? =
                BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                        cert, GET_BASE_STATION_ID,
                        100901
                )) {
                    // Platform baseStationId getter on the receiver CdmaCellLocation.
                    baseStationId
                }

        @JvmStatic
        @Throws(BPEAException::class)
        fun CdmaCellLocation.getBaseStationLatitudeUnsafe(cert: Cert?): Int? =
                BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                        cert, GET_BASE_STATION_LATITUDE,
                        100902
                )) {
                    // Platform baseStationLatitude getter.
                    baseStationLatitude
                }

        @JvmStatic
        @Throws(BPEAException::class)
        fun CdmaCellLocation.getBaseStationLongitudeUnsafe(cert: Cert?): Int? =
                BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                        cert, GET_BASE_STATION_LONGITUDE,
                        100903
                )) {
                    // Platform baseStationLongitude getter.
                    baseStationLongitude
                }

        @JvmStatic
        @Throws(BPEAException::class)
        fun CdmaCellLocation.getSystemIdUnsafe(cert: Cert?): Int? =
                BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                        cert, GET_SYSTEM_ID,
                        100904
                )) {
                    // Platform systemId getter.
                    systemId
                }

        @JvmStatic
        @Throws(BPEAException::class)
        fun CdmaCellLocation.getNetworkIdUnsafe(cert: Cert?): Int? =
                BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                        cert, GET_NETWORK_ID,
                        100905
                )) {
                    // Platform networkId getter.
                    networkId
                }

        ///////////// GsmCellLocation - public
        @JvmStatic
        @Throws(BPEAException::class)
        fun GsmCellLocation.getCidUnsafe(cert: Cert?): Int? =
                BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                        cert, GET_CID,
                        100906
                )) {
                    // Platform cid getter on the receiver GsmCellLocation.
                    cid
                }

        @JvmStatic
        @Throws(BPEAException::class)
        fun GsmCellLocation.getLacUnsafe(cert: Cert?): Int? =
                BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                        cert, GET_LAC,
                        100907
                )) {
                    // Platform lac getter.
                    lac
                }

        @JvmStatic
        @Throws(BPEAException::class)
        fun GsmCellLocation.getPscUnsafe(cert: Cert?): Int? =
                BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                        cert, GET_PSC,
                        100908
                )) {
                    // Platform psc getter.
                    psc
                }

        ///////////// CellIdentityLte - public
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Throws(BPEAException::class)
        fun CellIdentityLte.getTacUnsafe(cert: Cert?): Int? =
                BaseAuthEntry.checkAndCall(DeviceInfoEntry.buildDeviceInfoContext(
                        cert, GET_TAC,
                        102016
                )) {
                    // Platform tac getter on the receiver CellIdentityLte.
                    tac
                }

        /**
         * Declared here, after all other Unsafe functions, but it follows the same pattern; its
         * safe wrapper is getLine1Number at the top of the companion.
         */
        @JvmStatic
        @SuppressLint("HardwareIds")
        @RequiresPermission(
            anyOf = [Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_SMS, Manifest.permission.READ_PHONE_NUMBERS]
        )
        @Throws(BPEAException::class)
        fun TelephonyManager.getLine1NumberUnsafe(
            cert: Cert?
        ): String? = BaseAuthEntry.checkAndCall(
            DeviceInfoEntry.buildDeviceInfoContext(cert, GET_LINE_1_NUMBER, 102000)
        ) {
            // Platform line1Number getter; its value, possibly null, is returned through
            // checkAndCall.
            line1Number
        }
    }
}
