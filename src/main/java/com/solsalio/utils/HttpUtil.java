/*
 * Uploads one file as a single multipart/form-data part named file over HttpURLConnection and
 * returns the response body as UTF-8 text. It sends the shared session cookie when one is stored.
 * The call blocks the calling thread, and any exception or non-200 status is logged and yields
 * null.
 */
package com.solsalio.utils;

import com.drametro.framework.utils.LogUtils;
import com.solsalio.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片上传
 */
public class HttpUtil {

    /**
     * 以multipart表单上传图片文件（在调用者线程执行）
     *
     * @param path 图片文件路径
     * @return 服务器应答文本，如{"succUrl":"..."}；失败返回null
     */
    public static String sendImageBySrc(String path) {
        // A time-based boundary; it must not occur inside the file bytes.
        String boundary = "----" + System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            File file = new File(path);
            // The path is appended straight to Constant.BASE_URL with no separator added.
            conn = (HttpURLConnection) new URL(Constant.BASE_URL + "upload.brz").openConnection();
            conn.setRequestMethod("POST");
            // Needed so that a request body can be written.
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            if (Constant.COOKIE_VALUE != null) {
                conn.setRequestProperty("Cookie", Constant.COOKIE_KEY + "=" + Constant.COOKIE_VALUE);
            }
            // The part header is the boundary line, a disposition with the file name and a content
            // type, then an empty line before the file bytes.
            String head = "--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n";
            OutputStream out = conn.getOutputStream();
            out.write(head.getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            copy(in, out);
            in.close();
            // The CRLF ends the file bytes, and the boundary followed by -- closes the body.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
            // getResponseCode waits for the status line; only 200 counts as success, so other 2xx
            // codes also return null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtils.e("图片上传失败: " + conn.getResponseCode());
                return null;
            }
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            InputStream answer = conn.getInputStream();
            copy(answer, result);
            answer.close();
            return result.toString("UTF-8");
        } catch (Exception e) {
            LogUtils.e("图片上传失败: " + e);
            return null;
        } finally {
            if (conn != null) {
                // Runs on every path, including the early null returns.
                conn.disconnect();
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        // Copies in 8 KB chunks until read returns -1; len is the number of bytes actually read,
        // which may be fewer than the buffer size.
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
