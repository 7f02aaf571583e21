/*
 * Carries out HTTP GET, POST, PATCH, download and multipart upload with HttpURLConnection. Each
 * call opens a connection configured by a method keyword, then adds the caller's headers. Where
 * the verb needs one, it writes a form body built by HttpHelper.wrapperParams or a body of Gson
 * JSON, and it reads the reply as text. Plain requests never throw: a failure becomes a response
 * whose body is the exception message and whose code is -10. Download and upload store the
 * exception on their response instead, and both report percent progress to a listener while bytes
 * move.
 */
package com.q1.common.net.httpconnection.impl;

import com.google.gson.Gson;
import com.q1.common.net.HttpHelper;
import com.q1.common.net.httpconnection.IHttpClient;
import com.q1.common.net.httpconnection.callback.DownloadListener;
import com.q1.common.net.httpconnection.callback.UploadListener;
import com.q1.common.net.httpconnection.entity.DownloadResponse;
import com.q1.common.net.httpconnection.entity.HttpRequestBuilder;
import com.q1.common.net.httpconnection.entity.HttpResponse;
import com.q1.common.net.httpconnection.entity.UploadResponse;
import com.q1.common.util.FileUtils;
import com.q1.common.util.ObjectUtils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public class HttpConnectionImpl implements IHttpClient {

    private final static String nextLine = "\r\n";
    /**
     * Upload writes its delimiter lines from this constant, while getConnection sets the boundary
     * parameter of the Content-Type header as a separate literal, so the two must be changed
     * together.
     */
    private final static String boundary = "----------------------------android";

    /**
     * Headers must be set before anything connects the connection, because HttpURLConnection
     * rejects request properties once connected. Every caller therefore runs this right after
     * getConnection. Null headers, a null connection or an empty map do nothing, and a null value
     * is sent as the text "null".
     */
    private void addHeaders(Map<String, Object> headers, HttpURLConnection connection) {
        if (headers == null) {
            return ;
        }
        if (connection == null) {
            return ;
        }
        if (headers.size() == 0) {
            return ;
        }
        Set<Map.Entry<String, Object>> entrySet = headers.entrySet();
        for (Map.Entry<String, Object> entry:entrySet) {
            connection.setRequestProperty(entry.getKey(), entry.getValue() + "");
        }
    }

    private boolean isPlainHttp(String url) {
         if (!url.startsWith("https")) {
             return true;
         }
        return false;
    }

    /**
     * 请求配置之前置工作
     * @param httpRequestBuilder
     * @param method
     * @return
     * @throws IOException
     */
    private HttpURLConnection getConnection(HttpRequestBuilder httpRequestBuilder, String method) throws IOException {
        String url = httpRequestBuilder.getUrl();
        HttpURLConnection urlConnection = null;
        if (isPlainHttp(url)) {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
        } else {
            urlConnection = (HttpsURLConnection) new URL(url).openConnection();
        }
        // A single timeout from the builder covers both connecting and reading, in milliseconds.
        urlConnection.setConnectTimeout(httpRequestBuilder.getTimeout() );
        urlConnection.setReadTimeout(httpRequestBuilder.getTimeout() );
        urlConnection.setRequestProperty("connection", "Keep-Alive");// 维持长连接
        urlConnection.setRequestProperty("charset", "UTF-8");
        // GET, download and upload return early without the shared block below, so only the
        // body-carrying verbs and unrecognized keywords reach it.
        if ("get".equals(method)) {
            urlConnection.setRequestMethod("GET");
            return urlConnection;
        } else if ("post".equals(method)) {
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        } else if ("postJson".equals(method)) {
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/json");
        } else if ("patch".equals(method)) {
            urlConnection.setRequestMethod("PATCH");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        } else if ("patchJson".equals(method)) {
            urlConnection.setRequestMethod("PATCH");
            urlConnection.setRequestProperty("Content-Type", "application/json");
        } else if ("download".equals(method)) {
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-Type", "application/octet-stream");
            urlConnection.setDoInput(true);
            return urlConnection;
        } else if ("upload".equals(method)) {
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=--------------------------" + "android");// 当有文件要上传的时候该值使用 multipart/form-data
            return urlConnection;
        }
        // Output must be enabled for getOutputStream to be allowed, which the POST and PATCH
        // callers rely on to write their bodies.
        urlConnection.setDoOutput(true);
        urlConnection.setDoInput(true);
        urlConnection.setUseCaches(false);
        return urlConnection;
    }

    /**
     * Same setup as the builder overload, with fixed 10-second timeouts, and upload also enables
     * output here so its multipart body can be written.
     */
    private HttpURLConnection getConnection(String url, String method) throws IOException {
        HttpURLConnection urlConnection = null;
        if (isPlainHttp(url)) {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
        } else {
            urlConnection = (HttpsURLConnection) new URL(url).openConnection();
        }
        urlConnection.setConnectTimeout(10000);
        urlConnection.setReadTimeout(10000);
        urlConnection.setRequestProperty("connection", "Keep-Alive");// 维持长连接
        urlConnection.setRequestProperty("charset", "UTF-8");
        if ("get".equals(method)) {
            urlConnection.setRequestMethod("GET");
            return urlConnection;
        } else if ("post".equals(method)) {
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        } else if ("postJson".equals(method)) {
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/json");
        } else if ("patch".equals(method)) {
            urlConnection.setRequestMethod("PATCH");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        } else if ("patchJson".equals(method)) {
            urlConnection.setRequestMethod("PATCH");
            urlConnection.setRequestProperty("Content-Type", "application/json");
        } else if ("download".equals(method)) {
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-Type", "application/octet-stream");
            urlConnection.setDoInput(true);
            return urlConnection;
        } else if ("upload".equals(method)) {
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=--------------------------" + "android");// 当有文件要上传的时候该值使用 multipart/form-data
            urlConnection.setDoOutput(true);
            return urlConnection;
        }
        urlConnection.setDoOutput(true);
        urlConnection.setDoInput(true);
        urlConnection.setUseCaches(false);
        return urlConnection;
    }


    /**
     * Reads the normal stream for a status below 400 and the error stream for the others, then
     * closes it. Lines are joined without separators, so line breaks are not kept.
     */
    private String getResponse(HttpURLConnection connection) throws IOException {
        // Reading the code sends the request if it has not gone yet. For a status of 400 or above
        // the body comes from the error stream, which can be null when the server sent none; the
        // reader constructor then throws, and callers turn that into an error response. Text is
        // decoded with the platform default charset.
        int code = connection.getResponseCode();
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        String sCurrentLine;
        if (code < 400) {
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        } else {
            reader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
        }
        try {
            while ((sCurrentLine = reader.readLine()) != null) {
                sb.append(sCurrentLine);
            }
        } finally {
            ObjectUtils.closeQuietly(reader);
        }
        return sb.toString();
    }


    @Override
    public DownloadResponse download(String url, Map<String, Object> headers, String path, DownloadListener downloadListener) {
        DownloadResponse response = new DownloadResponse();
        response.setUrl(url);
        response.setDownloadListener(downloadListener);
        try {
            HttpURLConnection connection = getConnection(url, "download");
            addHeaders(headers, connection);
            // Reading the code sends the request before the file is touched. Any later exception
            // still leaves this code on the response.
            response.setCode(connection.getResponseCode());
            // Deletes whatever exists at path and creates it again, so a new download never mixes
            // with old bytes.
            FileUtils.createFileIfNotExists(path).delete();
            File file = FileUtils.createFileIfNotExists(path);
            InputStream inputStream = null;
            // A 10 MB buffer is allocated on every call, whatever the file size.
            byte[] bytes = new byte[10 * 1024 * 1024];
            int byteCount = 0;
            OutputStream outputStream = null;
            try {
                inputStream = connection.getInputStream();
                // getContentLength gives -1 when the server sends no length, and the progress step
                // below skips that case.
                long length = connection.getContentLength();
                outputStream = new FileOutputStream(file);
                long down = 0;
                // For an error status getInputStream throws an IOException, which the catch below
                // records on the response, leaving the file empty.
                while ((byteCount = inputStream.read(bytes)) != -1) {
                    outputStream.write(bytes, 0, byteCount);
                    down += byteCount;
                    // Percent of the content length. For example, 5 MB read of 20 MB reports 25. An
                    // unknown length (-1) reports nothing. A null listener throws here, and the
                    // catch below records that as the response error.
                    if (length > 0) {
                        downloadListener.onProgressUpdate((int)((down * 1.0f) / length * 100));
                    }
                }
                outputStream.flush();
            } catch (Exception e) {
                response.setError(e);
            } finally {
                ObjectUtils.closeQuietly(inputStream);
                ObjectUtils.closeQuietly(outputStream);
            }
        } catch (IOException e) {
            response.setError(e);
        }
        return response;
    }

    @Override
    public HttpResponse get(HttpRequestBuilder httpRequest) {
        HttpResponse response = new HttpResponse();
        // The full URL is written back into the caller's builder because getConnection reads the
        // URL from the builder. The builder then holds the URL with its query attached, while the
        // response keeps a trimmed copy.
        String completeUrl = HttpHelper.getInstance().getCompleteUrlByMap(httpRequest.getUrl(), httpRequest.getParams());
        response.setUrl(completeUrl.trim());
        response.setParams(httpRequest.getParams());
        httpRequest.setUrl(completeUrl);
        try {
            HttpURLConnection connection = getConnection(httpRequest, "get");
            addHeaders(httpRequest.getHeaders(), connection);
            // The code is read first but stored after the body, so a failure while reading the
            // body leaves -10 rather than the real status.
            int code = connection.getResponseCode();
            response.setBody(getResponse(connection) );
            response.setCode(code);
        } catch (Exception e) {
            response.setBody(e.getMessage());
            // -10 marks a local failure and cannot clash with an HTTP status. The body holds the
            // exception message, which may be null.
            response.setCode(-10);
        }
        return response;
    }

    @Override
    public HttpResponse get(String url, Map<String, Object> params, Map<String, Object> headers) {
        HttpResponse response = new HttpResponse();
        // Unlike the builder overload, the URL is not trimmed and the fixed 10-second timeout
        // applies.
        String completeUrl = HttpHelper.getInstance().getCompleteUrlByMap(url, params);
        response.setUrl(completeUrl);
        response.setParams(params);
        try {
            HttpURLConnection connection = getConnection(completeUrl, "get");
            addHeaders(headers, connection);
            int code = connection.getResponseCode();
            response.setBody(getResponse(connection) );
            response.setCode(code);
        } catch (Exception e) {
            response.setBody(e.getMessage());
            response.setCode(-10);
        }
        return response;
    }

    @Override
    public HttpResponse patch(String url, Map<String, Object> params, Map<String, Object> headers) {
        HttpResponse response = new HttpResponse();
        response.setUrl(url);
        response.setParams(params);
        OutputStream outputStream = null;
        try {
            HttpURLConnection connection = getConnection(url, "patch");
            addHeaders(headers, connection);
            outputStream = connection.getOutputStream();
            // Parameters go in the request body as a form string, not in the URL. Null or empty
            // params send an empty body.
            String param = HttpHelper.getInstance().wrapperParams(params);
            // Bytes are encoded with the platform default charset.
            outputStream.write(param.getBytes());
            // The body must be fully written before this call, because reading the code completes
            // the request. The stream is closed only in finally, after the reply is read.
            int code = connection.getResponseCode();
            response.setBody(getResponse(connection) );
            response.setCode(code);
        } catch (Exception e) {
            response.setBody(e.getMessage());
            response.setCode(-10);
        } finally {
            ObjectUtils.closeQuietly(outputStream);
        }
        return response;
    }

    @Override
    public HttpResponse patchJson(String url, Map<String, Object> params, Map<String, Object> headers) {
        HttpResponse response = new HttpResponse();
        response.setUrl(url);
        response.setParams(params);
        OutputStream outputStream = null;
        try {
            HttpURLConnection connection = getConnection(url, "patchJson");
            addHeaders(headers, connection);
            outputStream = connection.getOutputStream();
            Gson gson = new Gson();
            // Gson turns the map into a JSON object, and null params give the literal JSON null.
            String param = gson.toJson(params);
            outputStream.write(param.getBytes());
            int code = connection.getResponseCode();
            response.setBody(getResponse(connection) );
            response.setCode(code);
        } catch (Exception e) {
            response.setBody(e.getMessage());
            response.setCode(-10);
        } finally {
            ObjectUtils.closeQuietly(outputStream);
        }
        return response;
    }

    @Override
    public HttpResponse post(String url, Map<String, Object> params, Map<String, Object> headers) {
        HttpResponse response = new HttpResponse();
        response.setUrl(url);
        response.setParams(params);
        OutputStream outputStream = null;
        try {
            HttpURLConnection connection = getConnection(url, "post");
            addHeaders(headers, connection);
            outputStream = connection.getOutputStream();
            // Same form encoding as patch, so the body for {a=1, b=2} is "a=1&b=2".
            String param = HttpHelper.getInstance().wrapperParams(params);
            outputStream.write(param.getBytes());
            int code = connection.getResponseCode();
            response.setBody(getResponse(connection) );
            response.setCode(code);
        } catch (Exception e) {
            response.setBody(e.getMessage());
            response.setCode(-10);
        } finally {
            ObjectUtils.closeQuietly(outputStream);
        }
        return response;
    }

    @Override
    public HttpResponse postJson(String url, Map<String, Object> params, Map<String, Object> headers) {
        HttpResponse response = new HttpResponse();
        response.setUrl(url);
        response.setParams(params);
        OutputStream outputStream = null;
        try {
            HttpURLConnection connection = getConnection(url, "postJson");
            addHeaders(headers, connection);
            outputStream = connection.getOutputStream();
            Gson gson = new Gson();
            // Same JSON body as patchJson, sent with POST instead of PATCH.
            String param = gson.toJson(params);
            outputStream.write(param.getBytes());
            int code = connection.getResponseCode();
            response.setBody(getResponse(connection) );
            response.setCode(code);
        } catch (Exception e) {
            response.setBody(e.getMessage());
            response.setCode(-10);
        } finally {
            ObjectUtils.closeQuietly(outputStream);
        }
        return response;
    }

    @Override
    public UploadResponse upload(String url, String filePath, Map<String, Object> params, Map<String, Object> headers, UploadListener uploadListener) {
        HttpURLConnection connection = null;
        OutputStream out = null;
        DataInputStream fileInput = null;
        File file = new File(filePath);
        UploadResponse response = new UploadResponse();
        // Extra params travel in the query string, not as multipart fields.
        String completeUrl = HttpHelper.getInstance().getCompleteUrlByMap(url, params);
        response.setUrl(completeUrl);
        response.setParams(params);
        try {
            connection = getConnection(completeUrl, "upload");
            addHeaders(headers, connection);
            out = connection.getOutputStream();
            StringBuilder sb = new StringBuilder();
            // Part header: boundary line, Content-Disposition naming the field formFile and the
            // file's own name, then a blank line. No Content-Type is sent for the part.
            sb.append( boundary).append( nextLine);
            sb.append( "Content-Disposition: form-data;");
            sb.append( "name=\"formFile\";");
            sb.append( "filename=\"").append( file.getName()).append("\"").append( nextLine).append( nextLine);
            out.write( sb.toString().getBytes());
            double currentSize = 0;
            fileInput = new DataInputStream(new FileInputStream(file));
            byte[] buffer = new byte[2048];
            int bytes;
            while ((bytes = fileInput.read(buffer)) != -1) {
                out.write(buffer, 0, bytes);
                currentSize += bytes;
                // The fraction sent is rounded to two decimals before scaling. For example, 512 of
                // 2048 bytes gives 0.25, which reports 25. An empty file skips the loop, so no
                // division by zero happens. A null listener throws on the first chunk, and the
                // catch stores that error.
                BigDecimal bigDecimal = new BigDecimal(currentSize / file.length());
                bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                int progress = (int) ((bigDecimal.doubleValue()) * 100);// 上传的比例
                 uploadListener.onProgressUpload(progress);
            }
            // Closes the part with a line break, the closing delimiter (the boundary followed by
            // "--") and a final line break.
            out.write( nextLine.getBytes());
            out.write((boundary + "--").getBytes());
            out.write( nextLine.getBytes());
            out.flush();
            // getResponse sends nothing more, because the code is already known once the body has
            // been flushed. The code is set after the body, so a failure while reading leaves it
            // unset.
            response.setBody(getResponse(connection) );
            response.setCode(connection.getResponseCode());
        } catch (Exception e) {
            e.printStackTrace();
            // On failure only the error is set, so the body and code keep their defaults.
            response.setError(e);
        } finally {
            ObjectUtils.closeQuietly(out);
            ObjectUtils.closeQuietly(fileInput);
            // Upload is the only method here that disconnects, which releases the connection even
            // when writing failed.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }
}
