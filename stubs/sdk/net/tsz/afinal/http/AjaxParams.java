// Replacement for afinal's request parameters: text values, and files that make a POST multipart.
// FinalHttp turns them into okhttp's query or body.
package net.tsz.afinal.http;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final Map<String, String> values = new LinkedHashMap<String, String>();

    private final Map<String, File> files = new LinkedHashMap<String, File>();

    /** A null key or value is left out. */
    public void put(String key, String value) {
        if (key != null && value != null) {
            values.put(key, value);
        }
    }

    public void put(String key, File file) throws FileNotFoundException {
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        if (key != null) {
            files.put(key, file);
        }
    }

    /** The url with the text values added to its query (for GET). */
    public HttpUrl addToQuery(HttpUrl url) {
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    /** The POST body: multipart once a file is put, urlencoded otherwise. */
    public RequestBody toRequestBody() {
        if (!files.isEmpty()) {
            MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
            for (Map.Entry<String, String> entry : values.entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, File> entry : files.entrySet()) {
                File file = entry.getValue();
                multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(OCTET_STREAM, file));
            }
            return multipart.build();
        }
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        return form.build();
    }
}
