/*
 * Static helpers that answer connectivity questions: whether Wi-Fi is connected, a 2G/3G/4G label,
 * the Wi-Fi MAC address and the DHCP DNS server. networkType checks isWifiConnected first and only
 * then classifies the active mobile subtype from networkSubtype, and dnsAddress renders its packed
 * int through intToIp. Most failures are logged through AppLog and turned into false, -1,
 * "NETWORK_UNKNOWN" or an empty string.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class NetworkUtils {
    /**
     * True only when a Wi-Fi NetworkInfo exists and reports connected; a missing service or an
     * exception gives false.
     */
    public static boolean isWifiConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                return wifiNetInfo != null && wifiNetInfo.isConnected();
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return false;
    }

    @SuppressLint("MissingPermission")
    public static String macAddress(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            if (PermissionRequester.hasPermission(Manifest.permission.ACCESS_WIFI_STATE)) {
                try {
                    WifiManager manager = (WifiManager) context.getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);

                    if (manager != null) {
                        WifiInfo wifiInfo = manager.getConnectionInfo();
                        return wifiInfo.getMacAddress();
                    }
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            }
        } else {
            try {
                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface netInterface : interfaces) {
                    if (!netInterface.getName().equalsIgnoreCase("wlan0")) { continue; }

                    byte[] macBytes = netInterface.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    // Each byte becomes two uppercase hex digits plus a colon, and the trailing
                    // colon is then removed; e.g. bytes 0x02 and 0xAB give "02:AB".
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        res1.append(String.format("%02X:", b));
                    }

                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
        return "";
    }

    public static String networkType(Context context) {
        if (context == null) {
            return "NETWORK_UNKNOWN";
        }

        if (isWifiConnected(context)) {
            return "NETWORK_WIFI";
        }

        // Subtype -1 (not on mobile, or an error) and any unlisted subtype fall to the default
        // case.
        int subType = networkSubtype(context);
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "NETWORK_2G";

            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "NETWORK_3G";

            case TelephonyManager.NETWORK_TYPE_LTE:
                return "NETWORK_4G";

            default:
                return "NETWORK_UNKNOWN";
        }
    }

    public static String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    @SuppressLint("MissingPermission")
    public static String dnsAddress(Context context) {

        if (PermissionRequester.hasPermission(Manifest.permission.ACCESS_WIFI_STATE)) {
            try {
                WifiManager manager = (WifiManager) context.getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
                if (manager != null) {
                    return intToIp(manager.getDhcpInfo().dns1);
                }
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }

        return "";
    }

    /**
     * True when an active network exists and reports itself available; a null context gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) { return false; }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isAvailable();
    }

    /**
     * Returns the subtype only when the active network is mobile and -1 for any other type; a null
     * active network throws inside the try and also gives -1.
     */
    public static int networkSubtype(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                return info.getType() == ConnectivityManager.TYPE_MOBILE ?
                        info.getSubtype() : -1;
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return -1;
    }
}
