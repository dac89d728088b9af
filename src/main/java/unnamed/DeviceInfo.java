/*
 * Gathers device, build, screen, locale, telephony and storage facts for reporting. The
 * constructor reads resources once, keeps the model, screen, CPU and emulator values in public
 * fields and loads androidId through loadAndroidId. The put* methods then copy those stored
 * fields, plus freshly queried values, into a caller's HashMap under fixed keys. Values that need
 * a permission are read only when PermissionRequester reports it granted, and most lookups catch
 * exceptions and fall back to an empty string, null or -1. putBuildInfo and putDeviceState read
 * fields set by the constructor, so they rely on it having finished.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.alreria.bizkt.App;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfo {
    /**
     * Set once in the constructor from isEmulator; it is boxed, so putDeviceState stores a Boolean
     * object.
     */
    public final Boolean simulator;
    /**
     * The display, model, CPU and screen fields are filled by the constructor and read back by
     * putBuildInfo; screenSize and screenDensity stay null where their helper returns null.
     */
    public String displayWidth;
    public String model;
    public String cpuType;
    public String screenDensity;
    public String screenSize;
    public String displayHeight;
    public String androidId;
    /**
     * Guards androidId so repeated loadAndroidId calls query AndroidIds only once.
     */
    public boolean androidIdFetched = false;

    /**
     * Reads Resources, DisplayMetrics and Configuration once and hands the screenLayout bits to
     * the size, longness and device-type helpers. Several helper calls here discard their results;
     * only the assignments and loadAndroidId change this object's state. loadAndroidId runs first,
     * so Utils.initAppContext and Utils.initDevice are called before any other helper.
     */
    public DeviceInfo(Context context, String installPluginVersion) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        Locale locale = Utils.getLocale(configuration);
        int layoutSize = configuration.screenLayout;

        loadAndroidId(context);
        packageName(context);
        appVersionName(context);

        deviceType(layoutSize);
        model = deviceModel();
        manufacturer();
        platform();
        osReleaseName();
        sdkVersion();

        language(locale);
        country(locale);
        screenSize = screenLayoutSize(layoutSize);
        screenLongness(layoutSize);
        screenDensity = densityBucket(displayMetrics);
        displayWidth = screenWidth(displayMetrics);
        displayHeight = screenHeight(displayMetrics);
        sdkUserAgent(installPluginVersion);

        fetchAttributionId(context);
        buildDisplay();

        cpuType = cpuAbi();
        buildId();
        hardware();
        firstInstallTime(context);
        lastUpdateTime(context);
        simulator = isEmulator();
        appVersionCode(context);
    }

    public final String buildId() {
        return Build.ID;
    }

    public final String screenHeight(DisplayMetrics displayMetrics) {
        return String.valueOf(displayMetrics.heightPixels);
    }

    public final String timeZoneId() {
        return TimeZone.getDefault().getID();
    }

    public final Object iso3Language(Context context) {
        return context.getResources().getConfiguration().locale.getISO3Language();
    }

    /**
     * Starts from a fixed agent string; when installPluginVersion is non-null the two are joined
     * with "@", plugin version first, otherwise the base string is returned unchanged.
     */
    public final String sdkUserAgent(String installPluginVersion) {
        String sdkUserAgent = "android4.12.4";

        if (installPluginVersion != null) {
            sdkUserAgent = Utils.format("%s@%s", installPluginVersion, sdkUserAgent);
        }

        return sdkUserAgent;
    }

    /**
     * Uses the application singleton rather than a passed Context; the storage details map, when
     * non-null, is merged last, so any of its keys matching earlier ones overwrite them.
     */
    public void putStorageInfo(HashMap<String, Object> data) {
        App context = App.getInstance();

        data.put("ram_total_size", MemoryStorage.getTotalRam(context));
        data.put("ram_usable_size", MemoryStorage.getUsableRam(context));
        data.put("main_storage", MemoryStorage.getMainStorage());
        data.put("external_storage", MemoryStorage.getExternalStorage());
        HashMap<String, Object> details = MemoryStorage.getStorageDetails();
        if (details != null) {
            data.putAll(details);
        }
    }

    public final String manufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Queries a content provider for a single "aid" column and returns the first row's value. A
     * null cursor, an empty result or any exception thrown during the query or read yields null.
     */
    public final String fetchAttributionId(Context context) {
        try {
            String providerPath = "content://com.facebook.katana.provider.AttributionIdProvider";
            Uri uri = Uri.parse(providerPath);
            String columnName = "aid";
            String[] projection = { columnName };
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

            if (cursor == null) { return null; }
            if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            }

            String attributionId = cursor.getString(cursor.getColumnIndex(columnName));
            cursor.close();
            return attributionId;
        } catch (Exception e) {
            return null;
        }
    }

    public final String country(Locale locale) {
        return locale.getCountry();
    }

    /**
     * Buckets densityDpi: below 140 is "low", above 200 is "high", 140 through 200 is "medium";
     * e.g. 160 gives "medium" and 240 gives "high". Zero means the density is undefined and
     * returns null.
     */
    public final String densityBucket(DisplayMetrics displayMetrics) {
        int density = displayMetrics.densityDpi;
        if (density == 0) { return null; }
        if (density < 140) { return "low"; }
        if (density > 200) { return "high"; }
        return "medium";
    }

    public String localeDisplayLanguage() {
        return Locale.getDefault().getDisplayLanguage();
    }

    public final String sdkVersion() {
        return "" + Build.VERSION.SDK_INT;
    }

    public final String packageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Logs and falls back to an empty string if reading the release string throws.
     */
    public String osVersion() {
        try {
            return Build.VERSION.RELEASE;
        } catch (Exception e) {
            AppLog.logException(e);
            return "";
        }
    }

    public final String deviceModel() {
        return Build.MODEL;
    }

    /**
     * Formats the package's lastUpdateTime (epoch milliseconds) with Utils.DATE_FORMAT; any
     * failure, such as the package not being found, returns null.
     */
    public final String lastUpdateTime(Context context) {
        try {
            PackageInfo packageInfo;
            packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(),
                                PackageManager.GET_PERMISSIONS);
            return Utils.DATE_FORMAT.format(new Date(packageInfo.lastUpdateTime));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the line-1 number only when READ_PHONE_STATE is granted and the telephony service
     * exists; a null context, a missing permission or an exception gives an empty string, though
     * the platform call itself may return null.
     */
    @SuppressLint("MissingPermission")
    public final String phoneNumber(Context context) {
        if (context == null) { return ""; }

        try {
            if (PermissionRequester.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    return telephonyManager.getLine1Number();
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }

        return "";
    }

    /**
     * Both Utils init calls run on every invocation; the AndroidIds lookup runs only the first
     * time, after which androidId keeps that first value, even if it was null.
     */
    public void loadAndroidId(Context context) {
        Utils.initAppContext(context);
        Utils.initDevice(context);

        if (!androidIdFetched) {
            androidId = AndroidIds.getAndroidId(context);
            androidIdFetched = true;
        }
    }

    /**
     * Fills network, locale and telephony keys. network_type and phone_type are added only with
     * ACCESS_NETWORK_STATE, cid and dbm only with coarse location, dns and mac only with Wi-Fi
     * state, so those keys may be absent; imsi, imei and phone_number are present in every case.
     */
    public void putNetworkInfo(HashMap<String, Object> data) {
        App context = App.getInstance();

        data.put("android_id", androidId);
        data.put("network_operator_name", networkOperatorName(context));
        data.put("network_operator", networkOperator(context));
        if (PermissionRequester.hasPermission(Manifest.permission.ACCESS_NETWORK_STATE)) {
            data.put("network_type", NetworkUtils.networkType(context));
            data.put("phone_type", phoneTypeName(context));
        }
        data.put("mcc", mobileCountryCode(context));
        data.put("mnc", mobileNetworkCode(context));
        data.put("locale_iso_3_language", iso3Language(context));
        data.put("locale_iso_3_country", iso3Country(context));
        data.put("time_zone_id", timeZoneId());
        data.put("locale_display_language", localeDisplayLanguage());

        if (PermissionRequester.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            data.put("imsi", subscriberId(context));
            data.put("imei", imei(context));
            data.put("phone_number", phoneNumber(context));
        } else {
            // Without READ_PHONE_STATE the imei key holds the Android ID from AndroidIds, and imsi
            // and phone_number are empty strings.
            data.put("imsi", "");
            data.put("imei", AndroidIds.getAndroidId(context));
            data.put("phone_number", "");
        }

        if (PermissionRequester.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // cellInfo checks the same permission again and returns -1 for any value it cannot
            // read, so both keys get an Integer.
            HashMap<String, Object> cellInfo = cellInfo(context);
            data.put("cid", cellInfo.get("cid"));
            data.put("dbm", cellInfo.get("dbm"));
        }

        if (PermissionRequester.hasPermission(Manifest.permission.ACCESS_WIFI_STATE)) {
            data.put("dns", NetworkUtils.dnsAddress(context));
            data.put("mac", NetworkUtils.macAddress(context));
        }
    }

    /**
     * Returns the Configuration keyboard constant as a decimal string, not as a name.
     */
    public final String keyboardType(Context context) {
        return "" + context.getResources().getConfiguration().keyboard;
    }

    /**
     * simulator comes from the constructor, while the keyboard and last_boot_time values are
     * recomputed on each call.
     */
    public void putDeviceState(HashMap<String, Object> data) {
        App context = App.getInstance();

        data.put("simulator", simulator);
        data.put("keyboard", keyboardType(context));
        data.put("last_boot_time", lastBootTime());
    }

    /**
     * Prefers the first ABI from Utils.getAbis; a null or empty array falls back to
     * Utils.getCpuType.
     */
    public final String cpuAbi() {
        String[] abis = Utils.getAbis();
        return (abis == null || abis.length == 0) ? Utils.getCpuType() : abis[0];
    }

    /**
     * Screen, model and CPU values come from fields captured at construction, so they reflect the
     * screen at that time; brand, product and release are read fresh.
     */
    public void putBuildInfo(HashMap<String, Object> data) {
        data.put("model", model);
        data.put("brand", brand());
        data.put("product", product());
        data.put("release", osVersion());
        data.put("screen_size", screenSize);
        data.put("screen_density", screenDensity);
        data.put("display_width", displayWidth);
        data.put("display_height", displayHeight);
        data.put("cpu_type", cpuType);
    }

    public final String screenWidth(DisplayMetrics displayMetrics) {
        return String.valueOf(displayMetrics.widthPixels);
    }

    /**
     * A failed lookup and a versionCode of 0 both fall back to App.getDefaultVersionCode(); e.g. a
     * package reporting version 0 yields the default instead.
     */
    public final int appVersionCode(Context context) {
        int versionCode = 0;

        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            AppLog.log(e.toString());
        }

        return versionCode == 0 ? App.getDefaultVersionCode() : versionCode;
    }

    /**
     * Walks every reported cell and overwrites cid and dbm for each GSM, CDMA, LTE or WCDMA entry,
     * so the result holds the last matching cell in the list; for CDMA the cid is the base station
     * id. Both keys are always present, with -1 meaning no match, no permission, a null context,
     * API below 17 or an error.
     */
    @SuppressLint("MissingPermission")
    public final HashMap<String, Object> cellInfo(Context context) {
        int cid = -1;
        int dbm = -1;
        HashMap<String, Object> cellInfo = new HashMap<>();

        if (context != null && PermissionRequester.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null && Build.VERSION.SDK_INT >= 17) {
                    List<CellInfo> allCellInfo = telephonyManager.getAllCellInfo();
                    if (allCellInfo != null) {
                        for (CellInfo info : allCellInfo) {
                            if (info instanceof CellInfoGsm) {
                                CellInfoGsm cellInfoGsm = (CellInfoGsm) info;
                                dbm = cellInfoGsm.getCellSignalStrength().getDbm();
                                cid = cellInfoGsm.getCellIdentity().getCid();
                            } else if (info instanceof CellInfoCdma) {
                                CellInfoCdma cellInfoCdma = (CellInfoCdma) info;
                                dbm = cellInfoCdma.getCellSignalStrength().getDbm();
                                cid = cellInfoCdma.getCellIdentity().getBasestationId();
                            } else if (info instanceof CellInfoLte) {
                                CellInfoLte cellInfoLte = (CellInfoLte) info;
                                dbm = cellInfoLte.getCellSignalStrength().getDbm();
                                cid = cellInfoLte.getCellIdentity().getCi();
                            } else if (Build.VERSION.SDK_INT >= 18 && info instanceof CellInfoWcdma) {
                                CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) info;
                                dbm = cellInfoWcdma.getCellSignalStrength().getDbm();
                                cid = cellInfoWcdma.getCellIdentity().getCid();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }

        cellInfo.put("cid", cid);
        cellInfo.put("dbm", dbm);
        return cellInfo;
    }

    public final String iso3Country(Context context) {
        return context.getResources().getConfiguration().locale.getISO3Country();
    }

    /**
     * Returns the SIM serial only with READ_PHONE_STATE and a telephony service; otherwise, or on
     * an exception, an empty string.
     */
    @SuppressLint("MissingPermission")
    public final String simSerialNumber(Context context) {
        if (context == null || !PermissionRequester.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            if (telephonyManager != null) {
                return telephonyManager.getSimSerialNumber();
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }

        return "";
    }

    /**
     * Configuration.mcc is 0 when undefined, giving the string "0".
     */
    public final String mobileCountryCode(Context context) {
        return "" + context.getResources().getConfiguration().mcc;
    }

    public final String hardware() {
        return Utils.getHardware();
    }

    @SuppressLint("MissingPermission")
    public final String imei(Context context) {
        if (context == null || !PermissionRequester.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                return telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }

        return "";
    }

    /**
     * The service is not null-checked here; a null TelephonyManager throws inside the try and also
     * returns an empty string.
     */
    public final String networkOperator(Context context) {
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getNetworkOperator();
        } catch (Exception e) {
            AppLog.logException(e);
            return "";
        }
    }

    /**
     * Boot time in epoch milliseconds is now minus the time since boot; e.g. a wall clock of
     * 1,000,000 and elapsedRealtime of 250,000 gives 750,000. Changing the wall clock shifts the
     * result.
     */
    public final long lastBootTime() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    /**
     * Same as lastUpdateTime but formats firstInstallTime; any failure returns null.
     */
    public final String firstInstallTime(Context context) {
        try {
            PackageInfo packageInfo = context
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return Utils.DATE_FORMAT.format(new Date(packageInfo.firstInstallTime));
        } catch (Exception e) {
            return null;
        }
    }

    public String product() {
        try {
            return Build.PRODUCT;
        } catch (Exception e) {
            AppLog.logException(e);
            return "";
        }
    }

    /**
     * Like mobileCountryCode, an undefined mnc of 0 gives "0".
     */
    public final String mobileNetworkCode(Context context) {
        return "" + context.getResources().getConfiguration().mnc;
    }

    /**
     * Both SIM values come from TelephonyManager; simSerialNumber needs READ_PHONE_STATE while
     * simCountryIso does not.
     */
    public void putSimInfo(HashMap<String, Object> data) {
        App context = App.getInstance();

        data.put("sim_country_iso", simCountryIso(context));
        data.put("sim_serial_number", simSerialNumber(context));
    }

    public final String buildDisplay() {
        return Build.DISPLAY;
    }

    /**
     * Returns true if any build property matches an emulator pattern: a fingerprint starting with
     * generic or unknown or containing vbox or test-keys, a model containing sdk or Emulator, a
     * listed manufacturer substring, generic brand and device together, or product google_sdk. A
     * single match is enough.
     */
    public final Boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.toLowerCase().contains("sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }

    /**
     * As in networkOperator, a null service throws inside the try and yields an empty string.
     */
    public String networkOperatorName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getNetworkOperatorName();
        } catch (Exception e) {
            AppLog.logException(e);
            return "";
        }
    }

    /**
     * Maps the phone-type constant to a label; any unlisted value, a null service or an exception
     * falls through to the empty string.
     */
    public final String phoneTypeName(Context context) {
        if (context == null) { return ""; }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                switch (telephonyManager.getPhoneType()) {
                    case TelephonyManager.PHONE_TYPE_NONE:
                        return "None";
                    case TelephonyManager.PHONE_TYPE_GSM:
                        return "GSM";
                    case TelephonyManager.PHONE_TYPE_CDMA:
                        return "CDMA";
                    case TelephonyManager.PHONE_TYPE_SIP:
                        return "SIP";
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return "";
    }

    public final String osReleaseName() {
        return Build.VERSION.RELEASE;
    }

    public final String language(Locale locale) {
        return locale.getLanguage();
    }

    /**
     * Returns the package's versionName, or null if the lookup fails.
     */
    public final String appVersionName(Context context) {
        try {
            return context
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the SIM country code without any permission check; a null context, null service or
     * exception gives an empty string.
     */
    public final String simCountryIso(Context context) {
        if (context == null) { return ""; }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                return telephonyManager.getSimCountryIso();
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return "";
    }

    @SuppressLint("MissingPermission")
    public final String subscriberId(Context context) {
        if (context == null) { return ""; }

        try {
            if (PermissionRequester.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    return telephonyManager.getSubscriberId();
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return "";
    }

    public final String brand() {
        try {
            return Build.BRAND;
        } catch (Exception e) {
            AppLog.logException(e);
            return "";
        }
    }

    public final String platform() {
        return "android";
    }

    /**
     * Masks screenLayout to its long bits; the undefined value matches neither case and returns
     * null.
     */
    public final String screenLongness(int screenLayout) {
        switch (screenLayout & Configuration.SCREENLAYOUT_LONG_MASK) {
            case Configuration.SCREENLAYOUT_LONG_YES:
                return "long";
            case Configuration.SCREENLAYOUT_LONG_NO:
                return "normal";
        }
        return null;
    }

    /**
     * Masks screenLayout to its size bits and names the four buckets; an undefined size returns
     * null.
     */
    public final String screenLayoutSize(int screenLayout) {
        switch (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return "small";
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return "normal";
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return "large";
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return "xlarge";
        }
        return null;
    }

    /**
     * Small and normal sizes count as "phone", large and xlarge as "tablet"; e.g.
     * SCREENLAYOUT_SIZE_LARGE gives "tablet", and an undefined size gives null.
     */
    public final String deviceType(int screenLayout) {
        switch (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return "phone";
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return "tablet";
        }
        return null;
    }
}
