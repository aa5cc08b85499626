/*
 * Finds a local IPv4 address by walking every network interface and each of its addresses in the
 * order the platform reports them, and returns the first one that is neither loopback nor IPv6.
 */
package com.alvovik.account.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class IpUtil {

    /**
     * The device's first non-loopback IPv4 address, e.g. "192.168.1.5"; "" when it has none.
     */
    public static String getIpString(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces can return null when the device has no interface, so the null
            // check lets that case fall through to "".
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // The first match ends both loops, so with Wi-Fi and mobile both up the result
                    // depends on enumeration order.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A listing failure is only printed, and the method then returns "" just as when no
            // address matched.
            e.printStackTrace();
        }
        return "";
    }
}
