/*
 * Reads device information through system services, using the context held by the ByteBenchContext
 * singleton. It gives two results: the list of all sensors and a coarse network class. Both
 * methods check each step for null and return early: the sensor method with null, the network
 * method with the string unknown. The network class is wifi when the active connection is Wi-Fi.
 * Otherwise it is a cellular generation read from TelephonyManager, but only when READ_PHONE_STATE
 * is granted.
 */
package com.evnoza;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.evnoza.runtime.ByteBenchContext;

import java.util.List;

public class BXPolicyAdapter {

    public static final String NETWORK_CLASS_2_G = "2G";
    public static final String NETWORK_CLASS_3_G = "3G";
    public static final String NETWORK_CLASS_4_G = "4G";
    public static final String NETWORK_CLASS_5_G = "5G";
    public static final String NETWORK_WIFI = "wifi";
    public static final String NETWORK_CLASS_UNKNOWN = "unknown";

    /**
     * Returns null when the context or the SensorManager is missing; otherwise every sensor on the
     * device, since TYPE_ALL matches all types.
     */
    public static List<Sensor> getSensorListPolicy() {
        Context context = ByteBenchContext.getInstance().getContext();
        if (context == null) {
            return null;
        }
        SensorManager mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager == null) {
            return null;
        }
        return mSensorManager.getSensorList(Sensor.TYPE_ALL);
    }

    public static String getNetworkTypePolicy(){

        // Result kept for every early exit, for any caught exception and for cellular types the
        // switch does not map.
        String networkType = NETWORK_CLASS_UNKNOWN;

        try{
            Context context = ByteBenchContext.getInstance().getContext();
            if(context == null){
                return networkType;
            }

            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if(connectivityManager == null){
                return networkType;
            }
            NetworkInfo info =  connectivityManager.getActiveNetworkInfo();
            // Wi-Fi wins. Any other active network type, or no active network at all, falls
            // through to the cellular check.
            if(info != null && info.getType() == ConnectivityManager.TYPE_WIFI){
                return NETWORK_WIFI;
            }

            // 此处获取的是蜂窝网络类型
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if(telephonyManager == null){
                return networkType;
            }
            // Without READ_PHONE_STATE the cellular type is never read and the result stays
            // unknown.
            if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE")
                    == PackageManager.PERMISSION_GRANTED) {
                int network = telephonyManager.getNetworkType();
                // 按蜂窝网络类型归为 2G / 3G / 4G，其余返回 unknown
                switch (network) {
                    case TelephonyManager.NETWORK_TYPE_GPRS: // 1
                    case TelephonyManager.NETWORK_TYPE_EDGE: // 2
                    case TelephonyManager.NETWORK_TYPE_CDMA: // 4
                    case TelephonyManager.NETWORK_TYPE_1xRTT: //7
                    case TelephonyManager.NETWORK_TYPE_IDEN: // 11:
                        return  NETWORK_CLASS_2_G;

                    case TelephonyManager.NETWORK_TYPE_UMTS: // 3
                    case TelephonyManager.NETWORK_TYPE_EVDO_0: // 5
                    case TelephonyManager.NETWORK_TYPE_EVDO_A: // 6
                    case TelephonyManager.NETWORK_TYPE_HSDPA: //8
                    case TelephonyManager.NETWORK_TYPE_HSUPA: // 9
                    case TelephonyManager.NETWORK_TYPE_HSPA: // 10:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B: // 12:
                    case TelephonyManager.NETWORK_TYPE_EHRPD: // 14:
                    case TelephonyManager.NETWORK_TYPE_HSPAP: // 15:
                        return  NETWORK_CLASS_3_G;

                    case TelephonyManager.NETWORK_TYPE_LTE: // 13:
                        return  NETWORK_CLASS_4_G;

                }
            }
        }catch (Exception e){
        }
        return  networkType;
    }

}
