/*
 * Gates Bluetooth identity and scanning calls behind BaseAuthEntry.checkAndCall. Each Unsafe
 * extension builds a context from the caller's Cert, one of the action-name constants at the end
 * of the companion and a numeric id. It then makes the real platform call inside the lambda it
 * hands to checkAndCall, and returns whatever checkAndCall gives back. Each wrapper without the
 * Unsafe suffix calls its Unsafe twin and turns a BPEAException into a printed stack trace plus a
 * fallback value, while any other exception passes through both layers. Because these are
 * @JvmStatic extensions in the companion, Java callers pass the adapter, device or scanner as the
 * first argument.
 */
package com.bytedance.bpea.entry.api.device.info

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.RequiresPermission
import com.bytedance.bpea.basics.BPEAException
import com.bytedance.bpea.basics.Cert
import com.bytedance.bpea.entry.common.BaseAuthEntry
import java.util.UUID

/**
 * Holds no instance state; every entry point lives in the companion object.
 */
class BluetoothEntry {

    companion object {

        /**
         * 获取蓝牙设备 MAC 地址
         * @return 蓝牙设备 MAC 地址
        当抛出 BPEAException 时返回""
         */
        @JvmStatic
        @RequiresPermission(Manifest.permission.BLUETOOTH)
        fun BluetoothAdapter.getAddress(cert: Cert?): String? {
            // Only BPEAException is caught, so an empty string here means the check threw, while
            // an exception of any other type still reaches the caller.
            return try {
                getAddressUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                ""
            }
        }

        /**
         * 获取对端蓝牙设备 MAC 地址
        当抛出 BPEAException 时返回""
         */
        @JvmStatic
        fun BluetoothDevice.getAddress(cert: Cert?): String? {
            // Same contract as the adapter overload, but the check runs under
            // GET_BLE_DEVICE_ADDRESS and id 100014 instead of the adapter's pair.
            return try {
                getAddressUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                ""
            }
        }

        /**
         * 启动蓝牙设备发现动作
         */
        @JvmStatic
        @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
        fun BluetoothAdapter.startDiscovery(cert: Cert?): Boolean? {
            // The false fallback is also what the platform's startDiscovery returns when it cannot
            // begin, so a caller sees false in both cases.
            return try {
                startDiscoveryUnsafe(cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                false
            }
        }

        /**
         * Legacy LE scan with no service filter; a caught BPEAException becomes false, the same
         * value as a platform refusal to start the scan.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
        fun BluetoothAdapter.startLeScan(callback: BluetoothAdapter.LeScanCallback, cert: Cert?): Boolean? {
            return try {
                startLeScanUnsafe(callback, cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                false
            }
        }

        /**
         * 开始扫描
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
        fun BluetoothAdapter.startLeScan(serviceUuids: Array<UUID>, callback: BluetoothAdapter.LeScanCallback, cert: Cert?): Boolean? {
            // Shares the action name and id 100024 with the unfiltered overload, so both are
            // checked as the same kind of call.
            return try {
                startLeScanUnsafe(serviceUuids, callback, cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                false
            }
        }

        /**
         * 开始扫描
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.O)
        @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
        fun BluetoothLeScanner.startScan(filters: List<ScanFilter>?, settings: ScanSettings?,
                                       callbackIntent: PendingIntent, cert: Cert?): Int? {
            // Without an exception, the value is whatever the platform startScan with a
            // PendingIntent returns: 0 when the scan starts, an error code otherwise.
            return try {
                startScanUnsafe(filters, settings, callbackIntent, cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
                // A caught BPEAException yields an internal-error scan failure code here.
                ScanCallback.SCAN_FAILED_INTERNAL_ERROR
            }
        }

        /**
         * Callback-based scans return Unit, so a caught BPEAException leaves the caller with no
         * signal beyond the printed trace.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
        fun BluetoothLeScanner.startScan(callback: ScanCallback?, cert: Cert?) {
            try {
                startScanUnsafe(callback, cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
            }
        }

        /**
         * Filters and settings are handed to the platform unchanged, null included, and failures
         * are handled as silently as in the unfiltered overload.
         */
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
        fun BluetoothLeScanner.startScan(filters: List<ScanFilter>?, settings: ScanSettings?,
                                         callback: ScanCallback?, cert: Cert?) {
            try {
                startScanUnsafe(filters, settings, callback, cert)
            } catch (e: BPEAException) {
                e.printStackTrace()
            }
        }

        /**
         * Inside the lambda, startScan resolves to the scanner's own member rather than to one of
         * these extensions, because its argument list has no Cert. All three startScanUnsafe
         * overloads share START_SCAN and id 100025.
         */
        @JvmStatic
        @Throws(BPEAException::class)
        @RequiresApi(Build.VERSION_CODES.O)
        @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
        fun BluetoothLeScanner.startScanUnsafe(filters: List<ScanFilter>?, settings: ScanSettings?,
                                         callbackIntent: PendingIntent, cert: Cert?): Int {
            return BaseAuthEntry.checkAndCall(
                DeviceInfoEntry.buildDeviceInfoContext(cert, START_SCAN, 100025)) {
                startScan(filters, settings, callbackIntent)
            }
        }

        /**
         * Nothing is returned, so the only outcome a caller can observe is a BPEAException thrown
         * from checkAndCall, which the non-Unsafe wrapper catches.
         */
        @JvmStatic
        @Throws(BPEAException::class)
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
        fun BluetoothLeScanner.startScanUnsafe(callback: ScanCallback?, cert: Cert?) {
            BaseAuthEntry.checkAndCall(
                DeviceInfoEntry.buildDeviceInfoContext(cert, START_SCAN, 100025)) {
                startScan(callback)
            }

        }

        /**
         * Same check context as the other two scanner overloads; only the arguments forwarded to
         * the platform differ.
         */
        @JvmStatic
        @Throws(BPEAException::class)
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
        fun BluetoothLeScanner.startScanUnsafe(filters: List<ScanFilter>?, settings: ScanSettings?, callback: ScanCallback?, cert: Cert?) {
            BaseAuthEntry.checkAndCall(
                DeviceInfoEntry.buildDeviceInfoContext(cert, START_SCAN, 100025)) {
                startScan(filters, settings, callback)
            }

        }

        /****************** 实现方法 *******************/

        /** 获取蓝牙设备地址*/
        @JvmStatic
        @Throws(BPEAException::class)
        @SuppressLint("HardwareIds")
        @RequiresPermission(Manifest.permission.BLUETOOTH)
        fun BluetoothAdapter.getAddressUnsafe(cert: Cert?): String? {
            // The lambda reads the adapter's address property through the implicit receiver, and
            // the HardwareIds suppression covers that read.
            return BaseAuthEntry.checkAndCall(
                DeviceInfoEntry.buildDeviceInfoContext(cert, GET_BLE_ADAPTER_ADDRESS, 100015)) {
                address
            }
        }

        /** 获取远程蓝牙设备地址*/
        @JvmStatic
        @Throws(BPEAException::class)
        fun BluetoothDevice.getAddressUnsafe(cert: Cert?): String? {
            // Reads the remote device's address; unlike the adapter version, this function carries
            // no permission annotation.
            return BaseAuthEntry.checkAndCall(
                DeviceInfoEntry.buildDeviceInfoContext(cert, GET_BLE_DEVICE_ADDRESS, 100014)) {
                address
            }
        }

        /** 启动扫描*/
        @JvmStatic
        @Throws(BPEAException::class)
        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
        fun BluetoothAdapter.startLeScanUnsafe(callback: BluetoothAdapter.LeScanCallback, cert: Cert?): Boolean? {
            // Both startLeScanUnsafe overloads check under GET_BLE_ADAPTER_START_LE_SCAN and id
            // 100024. The platform call returns true once the scan has started.
            return BaseAuthEntry.checkAndCall(
                DeviceInfoEntry.buildDeviceInfoContext(cert, GET_BLE_ADAPTER_START_LE_SCAN, 100024)) {
                startLeScan(callback)
            }
        }

        /** 启动扫描*/
        @JvmStatic
        @Throws(BPEAException::class)
        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
        fun BluetoothAdapter.startLeScanUnsafe(serviceUuids: Array<UUID>, callback: BluetoothAdapter.LeScanCallback, cert: Cert?): Boolean {
            // Only devices advertising the given service UUIDs are reported to the callback.
            return BaseAuthEntry.checkAndCall(
                DeviceInfoEntry.buildDeviceInfoContext(cert, GET_BLE_ADAPTER_START_LE_SCAN, 100024)) {
                startLeScan(serviceUuids, callback)
            }
        }

        /** 启动蓝牙搜索*/
        @JvmStatic
        @Throws(BPEAException::class)
        @RequiresPermission(Manifest.permission.BLUETOOTH_ADMIN)
        fun BluetoothAdapter.startDiscoveryUnsafe(cert: Cert?): Boolean? {
            // The platform's Boolean passes back through checkAndCall and is false when discovery
            // could not begin.
            return BaseAuthEntry.checkAndCall(
                DeviceInfoEntry.buildDeviceInfoContext(cert, GET_BLE_ADAPTER_START_DISCOVERY, 100018)) {
                startDiscovery()
            }
        }

        /****************** 实现方法 *******************/

        /****************** 实现方法的触发类型 *******************/
        const val GET_BLE_ADAPTER_ADDRESS = "deviceInfo_bluetoothAdapter_getAddress"
        /**
         * These strings name the action in each check context, so renaming one changes what
         * checkAndCall is told for every overload that uses it.
         */
        const val GET_BLE_DEVICE_ADDRESS = "deviceInfo_bluetoothDevice_getAddress"
        const val GET_BLE_ADAPTER_START_LE_SCAN = "deviceInfo_bluetoothAdapter_start_le_scan"
        const val GET_BLE_ADAPTER_START_DISCOVERY = "deviceInfo_bluetoothAdapter_start_discovery"
        /**
         * START_SCAN alone covers all three BluetoothLeScanner overloads, while the adapter and
         * device calls each have their own name.
         */
        const val START_SCAN = "deviceInfo_BluetoothLeScanner_startScan"

        /****************** 实现方法的触发类型 *******************/
    }
}
