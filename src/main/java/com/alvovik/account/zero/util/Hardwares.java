/*
 * Derives device identifiers: the Wi-Fi (wlan0) MAC address, and a cached client id built from the
 * IMEI and that MAC. getMACAddress asks WifiManager first. When it gets the placeholder
 * 02:00:00:00:00:00, it scans network interfaces and then reads the wlan0 address file.
 * getSoleClientUUID combines the result with the IMEI and keeps it in a static field for later
 * calls.
 */
package com.alvovik.account.zero.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.RequiresPermission;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alvovik.account.base.FApplication;
import com.alvovik.account.util.HardwareUtil;
import com.alvovik.account.util.XxtSecurity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class Hardwares {

    /**
     * Placeholder the platform reports when the real MAC is hidden; it both triggers the fallbacks
     * and serves as the last-resort return value.
     */
    private static final String DEFAULT_MAC_ADDRESS = "02:00:00:00:00:00";
    private static final String WLAN_ADDRESS_PATH = "/sys/class/net/wlan0/address";
    /**
     * Filled on the first call that has phone-state permission and reused for the rest of the
     * process.
     */
    private static String soleClientUuid;

    /**
     * 获取 wlan0 的 MAC 地址<br/>
     * 系统返回默认地址 02:00:00:00:00:00 时,改为迭代网络接口或读取
     * "/sys/class/net/wlan0/address" 来获取
     */
    @SuppressLint("HardwareIds")
    public static String getMACAddress() {
        //获取wifi管理器
        WifiManager wifiManager = (WifiManager) FApplication.appContext
                .getSystemService(Context.WIFI_SERVICE);
        // A null connection info skips both branches and yields an empty string.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        //如果地址是默认地址,说明无法直接获取到wlan0的MAC地址
        if (wifiInfo != null && DEFAULT_MAC_ADDRESS.equals(wifiInfo.getMacAddress())) {
            try {
                // Interface lookup comes first. It returns null only when no wlan0 interface is
                // found or listing fails, and only then is the address file read.
                String mac = getWlan0MacFromInterface();
                if (mac != null) {
                    return mac;
                }
                return getMacByToggleWifi(wifiManager);
            } catch (IOException ex) {
                // Both catch blocks only log, and execution falls through to the placeholder
                // return below.
                Log.e("MobileAccess", "Erreur lecture propriete Adresse MAC");
            } catch (Exception e) {
                Log.e("MobileAcces", "Erreur lecture propriete Adresse MAC ");
            }
            // 默认值
            return DEFAULT_MAC_ADDRESS;
        }
        if (wifiInfo != null && wifiInfo.getMacAddress() != null) {
            return wifiInfo.getMacAddress();
        }
        return "";
    }

    /**
     * 通过迭代所有的网络接口来取wlan0的MAC地址,未找到wlan0时返回null
     */
    private static String getWlan0MacFromInterface() {
        String mac = null;
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                // Name match ignores case, and the first match decides the result. A null hardware
                // address gives an empty string, which the caller returns as is because it is not
                // null.
                if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    byte[] addr = networkInterface.getHardwareAddress();
                    if (addr == null) {
                        return "";
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte b : addr) {
                        // Each byte becomes two uppercase hex digits plus a colon, so bytes 0x0A
                        // and 0xFF give 0A:FF once the last colon is removed.
                        buf.append(String.format("%02X:", b));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    mac = buf.toString();
                    return mac;
                }
            }
        } catch (Exception e) {
            // Any failure while listing interfaces is logged and yields null, letting the caller
            // try the file.
            Log.e("MobileAcces", "Erreur lecture propriete Adresse MAC ");
        }
        return mac;
    }


    /**
     * 通过读取手机配置文件的方式来取MAC：wlan0
     * 读取 /sys/class/net/wlan0/address 的全部内容
     */
    private static String getMacByToggleWifi(WifiManager wifiManager) throws Exception {
        // The file is read only while Wi-Fi is enabled; otherwise the placeholder is returned.
        if (wifiManager.isWifiEnabled()) {
            int prestate = wifiManager.getWifiState();
            wifiManager.setWifiEnabled(true);
            File fl = new File(WLAN_ADDRESS_PATH);
            FileInputStream fileInputStream = new FileInputStream(fl);
            // The whole file is returned as read, so any line ending in it stays in the result.
            String macAddress = readStream(fileInputStream);
            fileInputStream.close();
            // Wi-Fi is left enabled only if the state read beforehand was WIFI_STATE_ENABLED.
            boolean isPreSetValue = prestate == WifiManager.WIFI_STATE_ENABLED;
            wifiManager.setWifiEnabled(isPreSetValue);
            return macAddress;
        }
        return DEFAULT_MAC_ADDRESS;
    }


    private static String readStream(InputStream is) throws IOException {
        // A null stream returns the literal text "No Contents" instead of throwing.
        if (is != null) {
            Writer writer = new StringWriter();
            char[] buffer = new char[2048];
            try {
                Reader reader = new BufferedReader(
                        new InputStreamReader(is, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                is.close();
            }
            return writer.toString();
        }
        return "No Contents";
    }

    /**
     * 以 IMEI 与 MAC 地址的 MD5 作为设备唯一标识
     * <p>
     * 如果没有权限,将返回null
     */
    @SuppressLint("HardwareIds")
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public static String getSoleClientUUID(Context context) {
        // A cached non-empty id is returned without checking the permission again.
        if (!TextUtils.isEmpty(soleClientUuid)) {
            return soleClientUuid;
        }
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            // Without permission the field is returned unchanged, which is still null or empty at
            // this point.
            return soleClientUuid;
        }
        // Joins the IMEI string and the MAC string and passes them to XxtSecurity.EncryptToMD5. An
        // empty MAC or the placeholder still produces an id, which is then cached.
        soleClientUuid = XxtSecurity.EncryptToMD5(
                HardwareUtil.getClientIMEI(context) + getMACAddress());
        return soleClientUuid;
    }
}
