/*
 * Builds the device fields sent with every API request and returned by RequestHeaders.defaults:
 * androidId, packageName, deviceUdid and a deviceInfo summary joining the Android ID, MAC, heap
 * limit, SIM country, disk size, language, Wi-Fi flag and build line. Nothing is cached, so every
 * request reads the device afresh.
 */
package unnamed

import com.alreria.bizkt.App

/**
 * Callers add their own params after this map, so on a clash the caller's value is the one sent.
 */
object DeviceParams {
    /**
     * Each call returns a new mutable map.
     */
    fun getDeviceInfo(): Map<String, String> = deviceInfoProvider(Unit)

    /**
     * Every call rereads all values; the Android ID is fetched twice, once for the summary string
     * and once for its own key.
     */
    val deviceInfoProvider: (Unit) -> Map<String, String> = {
        val deviceInfo = "DeviceInfoBeanDC{AID='" + AndroidIds.getAndroidId(App.appContext()) +
            "', MAC='" + NetworkUtils.macAddress(App.appContext()) +
            "', TotalMemory='" + AndroidIds.getTotalMemory() +
            "', SimISO='" + AndroidIds.getSimISO(App.appContext()) +
            "', TotalDiskspace='" + AndroidIds.getTotalDiskspace() +
            "', Language='" + AndroidIds.getLanguage() +
            "', Wifi_INFO='" + AndroidIds.getWifi_INFO() +
            "', BUILD_INFO='" + AndroidIds.getBUILD_INFO() + "'}"

        val preferences = PreferenceUtil.getInstance()

        mutableMapOf<String, String>(
            "androidId" to AndroidIds.getAndroidId(App.appContext()),
            "packageName" to App.appPackageName(),
            "deviceUdid" to preferences.deviceUdid(),
            "deviceInfo" to deviceInfo
        )
    }
}
