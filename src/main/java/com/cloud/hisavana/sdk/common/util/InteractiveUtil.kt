/*
 * Unpacks an ad's interactive zip into a new timestamped folder under the app's interactive_zip
 * directory and reports the result through FolderHandleCallback. unZipFile picks the target path
 * and then either answers at once or calls decompressZipFolder. That method prunes older folders
 * on a worker thread, extracts the archive, records the index location on the ad and posts the
 * result to the main thread.
 */
package com.cloud.hisavana.sdk.common.util

import android.text.TextUtils
import com.cloud.hisavana.sdk.common.athena.AthenaTracker
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import com.cloud.sdk.commonutil.util.Preconditions
import com.cloud.sdk.commonutil.util.WorkThread
import com.transsion.core.CoreUtil
import java.io.File

object InteractiveUtil {

    interface FolderHandleCallback {
        fun onUnZipFinish(isSuccess: Boolean)
    }

    /**
     * A null listener or a null ad ends the call with no callback at all.
     */
    private fun decompressZipFolder(localBean: AdsDTO?, zipPath: String, outPutPath: String, listener: FolderHandleCallback?) {
        if (listener == null || localBean == null) return
        WorkThread.getInstance().post {
            val folder = FileUtil.getAppFilePath(CoreUtil.getContext()) + File.separator + "interactive_zip"
            if (!TextUtils.isEmpty(folder)) {
                val interactiveFolder = File(folder)
                if (interactiveFolder.exists() && interactiveFolder.isDirectory) {
                    val children = interactiveFolder.listFiles()
                    // 只保留最后两个解压目录
                    if (children != null && children.size >= 3) {
                        // Keeps the last two entries in listFiles order, which is unspecified;
                        // with 5 children, indices 0 to 2 are deleted before the new folder is
                        // extracted.
                        for (i in 0 until (children.size - 2)) {
                            val child = children[i]
                            if (child != null) {
                                FileUtil.deleteFile(child)
                            }
                        }
                    }
                }
            }
            val callBack: Preconditions.Callback
            if (ZipUtil.decompressZipFolder(zipPath, outPutPath)) {
                // This is set before the callback is posted, so the listener can read it.
                localBean.indexLocation = FileUtil.traverseFolder(outPutPath)
                callBack = Preconditions.Callback { listener.onUnZipFinish(true) }
            } else {
                AthenaTracker.trackInterstitialShowProcess(localBean, 2)
                callBack = Preconditions.Callback { listener.onUnZipFinish(false) }
            }
            Preconditions.runOnMainThread(callBack)
        }
    }

    fun unZipFile(adItem: AdsDTO?, zipPath: String, listener: FolderHandleCallback) {
        // The folder is named by the millisecond timestamp, and the shortcut applies only if that
        // folder already exists and the ad already has an index location.
        val fileName = System.currentTimeMillis()
        val outPutPath = FileUtil.getAppFilePath(CoreUtil.getContext()) + File.separator +
                "interactive_zip" + File.separator + fileName
        val outPutFile = File(outPutPath)
        if (outPutFile.exists() && !TextUtils.isEmpty(adItem?.indexLocation)) {
            // Answers synchronously on the caller's thread.
            listener.onUnZipFinish(true)
        } else {
            decompressZipFolder(adItem, zipPath, outPutPath, listener)
        }
    }
}
