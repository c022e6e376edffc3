/*
 * Computes the SHA-256 digest of the running app's signing certificate and returns it as
 * colon-separated uppercase hex. getSha256Signature reads the package's signatures through
 * PackageManager and passes each one to digestSignature. It stores the resulting list in a static
 * map under "SHA256", so later calls skip the lookup. The list is cached even when the lookup
 * failed and the list stayed empty.
 */
package com.transsion.gamecore.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.transsion.core.log.LogUtils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public class  AppSignatureUtil {

    /**
     * Keyed by digest name, though "SHA256" is the only key written; its list holds one digest per
     * signature, in the order PackageManager returned them.
     */
    private static HashMap<String, ArrayList<String>> signatureCache = new HashMap<>();


    /**
     * Obtain the SHA256 signature of the APP
     *
     * @param context context
     * @return  sha256 signature, bytes split with ":", empty string when unavailable
     */
    public static String getSha256Signature(Context context) {
        ArrayList<String> sha256Signatures = null;
        Signature[] signatures = null;
        if(context == null ) return "";
        final String packageName = context.getPackageName();
        if( packageName == null) return "";
        // A cached list, even an empty one, is returned without asking PackageManager again.
        if (signatureCache.get("SHA256") != null) {
            sha256Signatures = signatureCache.get("SHA256");
        } else {
            sha256Signatures = new ArrayList<>();
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
                        PackageManager.GET_SIGNATURES);
                signatures = packageInfo.signatures;
            } catch (Exception e) {
                LogUtils.e(e.toString());
            }
            // If getPackageInfo threw, signatures is still null, and the exception from the loop
            // is caught here; the list stays empty and the method returns "".
            try {
                for (Signature signature : signatures) {
                    sha256Signatures.add(digestSignature(signature, "SHA256"));
                }
            } catch (Exception e) {

                LogUtils.e(e.toString());
            }

            signatureCache.put("SHA256", sha256Signatures);
        }

        // Only the first signature's digest is returned, even when the package has several.
        return (sha256Signatures == null || sha256Signatures.size() ==0 ) ? "" : sha256Signatures.get(0);
    }


    private static String digestSignature(Signature signature,String digestAlgorithm) {
        byte[] signatures = signature.toByteArray();

        try {
            MessageDigest md = MessageDigest.getInstance(digestAlgorithm);
            if(md != null){
                byte[] digest = md.digest(signatures);
                StringBuilder hexString = new StringBuilder();
                for (byte aDigest : digest) {
                    // OR-ing with 0x100 always gives a three-digit hex string, so substring(1, 3)
                    // keeps exactly two digits with any leading zero; for example, byte 0x0A gives
                    // "10a", which becomes "0A".
                    String appendString = Integer.toHexString(0xFF & aDigest | 0x100).substring(1, 3)
                            .toUpperCase();
                    hexString.append(appendString).append(":");
                }
                // Drops the trailing colon; a 32-byte SHA-256 digest gives 32 pairs and 31 colons,
                // 95 characters in all.
                return hexString.substring(0, hexString.length() - 1).toString();
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());

        }
        // Returned when no digest could be made; getSha256Signature caches this text like a real
        // digest.
        return "error!";
    }
}
