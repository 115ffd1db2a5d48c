/*
 * Stand-in for okhttputils (com.zhy, not served): a POST whose body is the given text.
 */
package com.zhy.http.okhttp.builder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder {
    private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");
    /**
     * Without a call to content the body is empty text, where the library rejects a string request
     * built without content.
     */
    private String content = "";

    public PostStringBuilder() {
        super("POST");
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    @Override
    public PostStringBuilder url(String url) {
        super.url(url);
        return this;
    }

    @Override
    public PostStringBuilder addHeader(String key, String value) {
        super.addHeader(key, value);
        return this;
    }

    @Override
    protected RequestBody body() {
        return RequestBody.create(mediaType, content);
    }
}
