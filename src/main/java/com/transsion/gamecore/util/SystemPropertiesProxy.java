package com.transsion.gamecore.util;

import android.content.Context;

import dalvik.system.DexFile;

import java.io.File;
import java.lang.reflect.Method;

public class SystemPropertiesProxy {

    /**
     * Get the value for the given key.
     * @param key the key to lookup
     * @param context
     * @return an empty string if the value can't be read
     * @throws IllegalArgumentException if the lookup rejects the key
     */
    public static String get(Context context,String key) throws IllegalArgumentException{
        String ret = "";
        try {
            Class<?> SystemProperties = context.getClassLoader().
                    loadClass("android.os.SystemProperties");
            Method method = SystemProperties.getMethod("get",new Class<?>[]{
                    String.class				});

            ret = (String) method.invoke(SystemProperties, new Object[]{
                    new String(key)			});

        }catch(IllegalArgumentException  iAE){
            throw iAE;
        }catch (Exception e) {
        }

        return ret;
    }

    /**
     * Get the value for the given key.
     * @param key the key to lookup
     * @param def a default value to return
     * @param context
     * @return the value, or def if the value can't be read
     * @throws IllegalArgumentException if the lookup rejects the key
     */
    public static String get(Context context ,String key, String def) throws IllegalArgumentException{
        String ret = def;
        try {
            Class<?> SystemProperties = context.getClassLoader().
                    loadClass("android.os.SystemProperties");
            Method method = SystemProperties.getMethod("get",new Class<?>[]{
                    String.class,String.class				});

            ret = (String) method.invoke(SystemProperties, new Object[]{
                    new String(key),						new String(def),			});

        }catch(IllegalArgumentException  iAE){
            throw iAE;
        }catch (Exception e) {
        }

        return ret;
    }
    /**
     * Get the value for the given key, and return as an integer.
     * @param key the key to lookup
     * @param def a default value to return
     * @param context
     * @return the key parsed as an integer, or def if the value can't be read
     * @throws IllegalArgumentException if the lookup rejects the key
     */
    public static Integer getInt(Context context ,String key, int def) throws IllegalArgumentException{
        Integer ret = def;
        try {
            Class<?> SystemProperties = context.getClassLoader().
                    loadClass("android.os.SystemProperties");
            Method method = SystemProperties.getMethod("getInt",new Class<?>[]{
                    String.class,int.class				});

            ret = (Integer) method.invoke(SystemProperties, new Object[]{
                    new String(key),						new Integer(def),			});

        }catch(IllegalArgumentException  iAE){
            throw iAE;
        }catch (Exception e) {
        }

        return ret;
    }

    /**
     * Get the value for the given key, and return as a long.
     * @param key the key to lookup
     * @param def a default value to return
     * @param context
     * @return the key parsed as a long, or def if the value can't be read
     * @throws IllegalArgumentException if the lookup rejects the key
     */
    public static Long getLong(Context context, String key, long def) throws IllegalArgumentException{
        Long ret = def;
        try {
            Class<?> SystemProperties = context.getClassLoader().
                    loadClass("android.os.SystemProperties");
            Method method = SystemProperties.getMethod("getLong",new Class<?>[]{
                    String.class,long.class				});

            ret = (Long) method.invoke(SystemProperties, new Object[]{
                    new String(key),						new Long(def),			});

        }catch(IllegalArgumentException  iAE){
            throw iAE;
        }catch (Exception e) {
        }

        return ret;
    }

    /**
     * Get the value for the given key, returned as a boolean.
     * @param key the key to lookup
     * @param def a default value to return
     * @param context
     * @return the key parsed as a boolean, or def if the value can't be read
     * @throws IllegalArgumentException if the lookup rejects the key
     */
    public static Boolean getBoolean(Context context, String key, boolean def) throws IllegalArgumentException{
        Boolean ret = def;
        try {
            Class<?> SystemProperties = context.getClassLoader().
                    loadClass("android.os.SystemProperties");
            Method method = SystemProperties.getMethod("getBoolean",new Class<?>[]{
                    String.class,boolean.class				});

            ret = (Boolean) method.invoke(SystemProperties, new Object[]{
                    new String(key),						new Boolean(def),			});

        }catch(IllegalArgumentException  iAE){
            throw iAE;
        }catch (Exception e) {
        }

        return ret;
    }
    /**
     * Set the value for the given key.
     * @param key the key
     * @param val the value
     * @param context
     * @throws IllegalArgumentException if the key or value is rejected
     */
    public static void set(Context context, String key, String val) throws IllegalArgumentException{
        try {
            DexFile dexFile = new DexFile(new File("/system/app/Settings.apk"));
            ClassLoader loader = context.getClassLoader();
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");


            Method method = SystemProperties.getMethod("set",new Class<?>[]{
                    String.class,String.class				});

            method.invoke(SystemProperties, new Object[]{	new String(key),	new String(val),			});

        }catch(IllegalArgumentException  iAE){
            throw iAE;
        }catch (Exception e) {
        }
    }
}
