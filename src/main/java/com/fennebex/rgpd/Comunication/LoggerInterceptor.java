/*
 * Logs each HTTP exchange once it has completed. It forwards the request, then builds one debug
 * message holding the response body (indented when it looks like JSON), the request headers and
 * form parameters, and a line with URL, elapsed time, status code and message. The response is
 * returned unchanged, because logging reads only copies of buffered data.
 */
package com.fennebex.rgpd.Comunication;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoggerInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {

        //Obtengo el request para procesarlo y volver a lanzarlo
        Request request = chain.request();
        Response response = chain.proceed(request);

        // Elapsed time is the received timestamp minus the sent one, so sent at 1000 and received
        // at 1250 prints "(250ms) 200 - OK" after the URL.
        StringBuilder requestString = new StringBuilder(request.url() + "\n(" + (response.receivedResponseAtMillis() - response.sentRequestAtMillis()) + "ms) " + response.code() + " - " + response.message());

        StringBuilder headersString = new StringBuilder("HEADERS:");
        for (String header : request.headers().names()) {
            headersString.append("\n");
            headersString.append(header);
            headersString.append(": ");
            // A header with several values lists them all on one line, each followed by a comma
            // and two spaces.
            for (String value : request.headers().values(header)) {
                headersString.append(value);
                headersString.append(",  ");
            }
        }

        //Obtengo los parametros del request
        Buffer requestBuffer = new Buffer();
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            requestBody.writeTo(requestBuffer);
        }
        // Cloning leaves requestBuffer untouched; no body or an empty body gives an empty string
        // and no PARAMS section.
        String requestParamsString = requestBuffer.clone().readString(UTF8);

        if (!TextUtils.isEmpty(requestParamsString)) {
            headersString.append("\n\nPARAMS:");
        }

        if (!TextUtils.isEmpty(requestParamsString)) {
            // Splits form-encoded bodies into pairs, so a=1&b=2 logs as the two lines "a = 1" and
            // "b = 2"; values stay URL-encoded.
            String[] paramsKeysValues = requestParamsString.split("&");
            for (String paramsKeyValue : paramsKeysValues) {
                headersString.append("\n");
                headersString.append(paramsKeyValue.replace("=", " = "));
            }
        } else {
            headersString.append(requestParamsString);
        }

        //Obtengo el cuerpo de la respuesta

        BufferedSource bufferedSource = response.body().source();
        // Makes the source buffer the whole body; reading a clone of that buffer lets the caller
        // still consume the original body afterwards.
        bufferedSource.request(Long.MAX_VALUE);
        Buffer responseBuffer = bufferedSource.buffer();
        // OkHttp asks for gzip by itself, and a network interceptor sees the compressed bytes.
        String responseString = "gzip".equalsIgnoreCase(response.header("Content-Encoding"))
                ? Okio.buffer(new GzipSource(responseBuffer.clone())).readString(UTF8)
                : responseBuffer.clone().readString(UTF8);
        try {
            // Indents by 4 only when the trimmed text starts with { or [; a parse error is printed
            // and the raw text is logged instead.
            if (!TextUtils.isEmpty(responseString.trim())) {
                char firstChar = responseString.trim().charAt(0);
                if (firstChar == '{') {
                    JSONObject jsonObject = new JSONObject(responseString);
                    responseString = jsonObject.toString(4);
                } else if (firstChar == '[') {
                    JSONArray jsonArray = new JSONArray(responseString);
                    responseString = jsonArray.toString(4);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        String logString = "RESPONSE:\n" + responseString;

        try {
            Logger.d(logString + "\n\n" + headersString + "\n\n" + requestString);
        } catch (Throwable e) {
            // Los errores al escribir el log se ignoran.
        }
        return response;
    }
}
