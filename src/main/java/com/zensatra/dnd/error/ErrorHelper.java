/*
 * Uploads an error file to a collection server. The whole file is read into memory and encrypted
 * with CryptionUtil.encrypt64 under a fixed key string. It is then posted as form fields together
 * with the UUID, OS release and device model.
 */
package com.zensatra.dnd.error;

import android.os.Build;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ErrorHelper {

    private static String GMSERVER_API = "http://203.0.113.10:8887/error/androidcollect.action";

    /**
     * 远程服务器接口
     * @param url
     */
    public static void setErrorCollectApi(String url) {
        // Replaces the endpoint for all later sends. The field is static, so the change is shared
        // across the process.
        GMSERVER_API = url;
    }

    public static void sendErrorToGMServer(String filePath, String uuid) throws IOException {
        File file = new File(filePath);
        // The buffer size comes from the file length. A missing file gives length 0, and the
        // FileInputStream that follows throws an IOException to the caller.
        byte[] arr = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        in.read(arr);
        in.close();
        String str = new String(CryptionUtil.encrypt64(arr, "ENCRYPTION_KEY_PLACEHOLDER"));
        OkGo.<String>post(GMSERVER_API)
                .params("error", str)
                .params("sys_name", "Android")
                .params("sys_uuid", uuid)
                .params("sys_version", Build.VERSION.RELEASE)
                .params("dev", Build.MODEL)
                .execute();
    }
}
