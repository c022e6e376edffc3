/*
 * Gathers the device fields shared by the request bodies in one constructor pass: country code,
 * brand, network name, advertising id, OS release, total memory, screen size and a OneID value.
 * Every field is final, so a body fixes device state at construction, and a new body is needed to
 * reflect changes.
 */
package com.transsion.gamead.bean;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.transsion.core.CoreUtil;
import com.transsion.core.deviceinfo.DeviceInfo;
import com.transsion.gamecore.netstate.NetStateSync;
import com.transsion.gamecore.util.DeviceParams;
import com.transsion.sdk.oneid.OneID;

import java.util.Locale;

// 通用 Json Body 的请求
public class BaseRequestBody {

    public final String appKey;
    public final String mcc;
    public final String brands;
    public final String system_versions;
    public final String resolutions;

    public final String nets;   // 网络类型的名称
    public final String mems;   // 内存的大小
    public final String gaid;
    public final String oneid;

    public BaseRequestBody(String appKey) {
        this.appKey = appKey;
        String mcc = DeviceParams.mcc(null, null, null);
        // A null or empty mcc is sent as the string 0.
        this.mcc = TextUtils.isEmpty(mcc) ? "0" : mcc;
        this.brands = Build.BRAND.toLowerCase();
        // 获取不同网络模式的名称
        this.nets = NetStateSync.getNetGeneralName().toLowerCase();
        this.gaid = DeviceInfo.getGAId();
        this.system_versions = Build.VERSION.RELEASE;
        // 获取当前手机内存大小
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(CoreUtil.getContext());
        // totalMem is divided by 10^9 using long division, which truncates: 3,900,000,000 bytes
        // becomes 3G, and under 10^9 bytes gives 0G.
        this.mems = (memoryInfo.totalMem / (1000 * 1000 * 1000)) + "G";

        DisplayMetrics display = CoreUtil.getContext().getResources().getDisplayMetrics();
        // Locale.ENGLISH keeps ASCII digits; a 1080 by 2400 display yields 1080*2400.
        this.resolutions = String.format(Locale.ENGLISH, "%d*%d", display.widthPixels, display.heightPixels);

        String oneid;
        // Any exception from OneID leaves oneid empty instead of failing the whole request body.
        try {
            oneid = OneID.instance().getODID(3622);
        } catch (Exception e) {
            oneid = "";
        }
        this.oneid = oneid;
    }

    /**
     * 获取设备内存信息
     */
    public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        // Fills a fresh MemoryInfo through ActivityManager; the constructor reads only its
        // totalMem.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }
}
