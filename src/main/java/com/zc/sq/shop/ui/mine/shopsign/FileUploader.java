/*
 * Sends a blocking multipart/form-data POST that holds optional text fields and an optional file.
 * It reports byte progress while the file streams, then the status code, body and headers at the
 * end. The single static method builds each part's header text in one buffer and writes it. It
 * then streams the file in 1 KB chunks and writes the closing delimiter. A malformed URL or any
 * IOException reaches onFinish with -1 and the exception text. Because the network I/O runs on the
 * calling thread, callers must invoke it off the Android main thread.
 */
package com.zc.sq.shop.ui.mine.shopsign;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FileUploader {
    /**
     * Uploads the form parameters and the file as multipart/form-data.
     *
     * @param url        target url
     * @param file       file to upload, may be null
     * @param param      form parameters, may be null
     * @param listener   listener
     */
    public static void upload(String url, File file, Map<String, String> param, FileUploadListener listener) {

        // A fresh random UUID separates the parts on each call, so it is unlikely to appear inside
        // the field values or the file bytes.
        String BOUNDARY = UUID.randomUUID().toString(); // 保持唯一
        String PREFIX = "--";
        String LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data"; // 内容类型
        String CHARSET = "utf-8";

        try {
            URL uri = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
            conn.setReadTimeout(TIME_OUT); // 读取超时
            conn.setConnectTimeout(TIME_OUT); // 连接时间
            conn.setRequestMethod("POST"); // 请求方式
            conn.setRequestProperty("Charset", CHARSET); // 设置编码
            conn.setRequestProperty("connection", "keep-alive");
            // The boundary declared here must match the delimiter lines written into the body, or
            // the server cannot split the parts.
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

            conn.setDoInput(true); // 允许输入
            conn.setDoOutput(true);// 允许输出
            conn.setUseCaches(false); // 不允许使用缓存
            OutputStream outputStream = conn.getOutputStream();
            DataOutputStream dos = new DataOutputStream(outputStream);

            StringBuffer sb = new StringBuffer();
            // The body opens with a CRLF before the first delimiter, and multipart parsers ignore
            // text that comes before the first delimiter line.
            sb.append(LINE_END);
            // 参数写入
            if (param != null) {
                // Each entry becomes one part: a delimiter line, three header lines, an empty
                // line, then the raw value. For example, key "id" with value "7" gives --boundary,
                // the Content-Disposition line with name="id", the type and encoding lines, a
                // blank line, then 7.
                for (Map.Entry<String, String> entry : param.entrySet()) {
                    sb.append(PREFIX);
                    sb.append(BOUNDARY);
                    sb.append(LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                    sb.append("Content-Type: text/plain; charset=" + CHARSET + LINE_END);
                    sb.append("Content-Transfer-Encoding: 8bit" + LINE_END);
                    sb.append(LINE_END);
                    sb.append(entry.getValue());
                    sb.append(LINE_END);
                }
            }
            if (file == null) {
                // Without a file, the text fields are the whole body before the closing delimiter.
                // getBytes() uses the platform default charset, which is UTF-8 on Android.
                dos.write(sb.toString().getBytes());
            } else {
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);
                // The file part is always sent under the field name fileForUpload with the file's
                // own name, so the server must read that field.
                sb.append("Content-Disposition: form-data; name=\"fileForUpload\"; filename=\""
                        + file.getName() + "\"" + LINE_END);
                sb.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINE_END);
                sb.append(LINE_END);
                dos.write(sb.toString().getBytes());

                //   以下部分是写入文件
                InputStream is = new FileInputStream(file);
                byte[] bytes = new byte[1024];
                int len;
                // size is read once, and percent is curlen / size. After 2,048 of 4,096 bytes the
                // listener gets (2048, 0.5). An empty file never enters the loop and gets no
                // progress call.
                long size = file.length();
                long curlen = 0;
                double percent;
                while ((len = is.read(bytes)) != -1) {
                    curlen += len;
                    dos.write(bytes, 0, len);
                    percent = 1.0 * curlen / size;
                    //回调进度
                    listener.onProgress(curlen, percent);
                }
                is.close();
                // The CRLF after the file bytes ends the file part, so the closing delimiter
                // starts on its own line.
                dos.write(LINE_END.getBytes());
            }

            // The closing delimiter is --boundary-- plus CRLF, and it marks the end of the last
            // part.
            byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END)
                    .getBytes();
            dos.write(end_data);
            dos.flush();
            // Blocks until the server answers, and the body is read only after this.
            int res = conn.getResponseCode();// 得到服务器响应码
            System.out.println("code---------------" + res);
            //读取内容
            sb.setLength(0);
            // HttpURLConnection.getInputStream throws IOException for status codes of 400 and
            // above, so those responses reach the catch and report -1 instead of the server's
            // code.
            BufferedReader r = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line = null;
            while ((line = r.readLine()) != null) sb.append(line);
            listener.onFinish(res, sb.toString(), conn.getHeaderFields());   //回调

        } catch (MalformedURLException e) {
            e.printStackTrace();
            listener.onFinish(-1, e.toString(), new HashMap<>());
        } catch (IOException e) {
            e.printStackTrace();
            listener.onFinish(-1, e.toString(), new HashMap<>());
        }

    }


    /**
     * Upload callbacks. Both run on the thread that called upload: onProgress after each file
     * chunk is written, and onFinish at the end.
     */
    public interface FileUploadListener {
        /**
         * call on progress
         *
         * @param curLen  当前已经完成的
         * @param percent 百分比
         */
        void onProgress(long curLen, double percent);

        /**
         * 返回结果；上传失败（连接、读写出错）时也会回调
         *
         * @param resultCode 结果码，失败时为 -1
         * @param content    响应内容，失败时为异常信息
         * @param header     响应头部，失败时为空
         */
        void onFinish(int resultCode, String content, Map<String, List<String>> header);
    }

    /**
     * Used as both the connect and the read timeout, in milliseconds.
     */
    private static final int TIME_OUT = 100000000; // 超时时间
    private static final String CHARSET = "utf-8"; // 设置编码


}
