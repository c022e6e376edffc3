/*
 * Takes one snapshot of network and locale details in its constructor: the wlan0 IPv4 address, the
 * DHCP server address, the wlan0 hardware address, MCC and MNC, a short time zone name and the
 * language code. Each network probe has its own try block, so one failure leaves only that field
 * as the empty default while the rest still fill in. All fields are public strings and the class
 * is Serializable.
 */
package com.transsion.sdk.oneid.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.transsion.sdk.oneid.DeviceInfoHelper;

import java.io.Serializable;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;

public class EnvironInfo extends OneBaseInfo implements Serializable {

    public String ipaddrv4 = "";
    public String dhcp = "";
    public String wifi_ap_mac = "";
    public String mcc = "";
    public String mnc = "";
    public String tz = "";
    public String lang = "";
    public String device_name = "";

    public EnvironInfo(Context c) {
        try {
            // Scans every interface but reads only the one named wlan0, in any letter case.
            for (final Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces(); interfaces.hasMoreElements(); ) {
                final NetworkInterface intf = interfaces.nextElement();
                if ("wlan0".equalsIgnoreCase(intf.getName())) {
                    for (final Enumeration<InetAddress> adds = intf.getInetAddresses(); adds.hasMoreElements(); ) {
                        final InetAddress address = adds.nextElement();
                        if (!address.isLoopbackAddress()) {
                            // Each non-loopback IPv4 address overwrites the last, so the last one
                            // enumerated wins; IPv6 addresses are ignored.
                            if (address instanceof Inet4Address)
                                ipaddrv4 = address.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        try {
            @SuppressLint("WifiManagerLeak")
            final WifiManager wm = (WifiManager) c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // If there is no Wi-Fi service or DHCP info, dhcp stays empty.
            final DhcpInfo info = wm.getDhcpInfo();
            if (info != null) {
                final int ip = info.serverAddress;
                dhcp = (String.format("%d.%d.%d.%d",(ip & 0xff),(ip >> 8 & 0xff),(ip >> 16 & 0xff),(ip >> 24 & 0xff)));
            }
        } catch (Exception e) {
        }
        try {
            // A second scan that stops at the first wlan0 whether or not it has a hardware
            // address.
            for (final Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces(); interfaces.hasMoreElements(); ) {
                final NetworkInterface intf = interfaces.nextElement();
                if ("wlan0".equalsIgnoreCase(intf.getName())) {
                    final byte[] addr = intf.getHardwareAddress();
                    if (addr != null) {
                        StringBuilder mac = new StringBuilder();
                        for (byte aAddr : addr) {
                            // Each byte becomes two uppercase hex digits and a colon, read as
                            // unsigned; e.g. {0x0A, 0xAB} builds "0A:AB:", and the trailing colon
                            // is dropped below before normalization.
                            mac.append(String.format("%02X:", aAddr));
                        }
                        // An empty address array leaves wifi_ap_mac empty.
                        if (mac.length() > 0) {
                            mac.deleteCharAt(mac.length() - 1);
                            wifi_ap_mac = DeviceInfoHelper.normalizeMac(mac.toString());
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
        }
        // Carrier codes come straight from the helper, without this constructor's try blocks
        // around them.
        mcc = DeviceInfoHelper.getMcc(c);
        mnc = DeviceInfoHelper.getMnc(c);
        try {
            // Short name in standard time; an AssertionError from the lookup falls back to an
            // explicit zero offset.
            tz = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        } catch (AssertionError e) {
            tz = "GMT+00:00";
        }
        // A bare "GMT" is rewritten so a zero offset reads the same as the fallback above.
        if ("GMT".equals(tz)) {
            tz = "GMT+00:00";
        }
        // Language code only, without a country, e.g. "en".
        lang = Locale.getDefault().getLanguage();
    }
}
