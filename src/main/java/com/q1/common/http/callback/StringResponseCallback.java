package com.q1.common.http.callback;

/**
 * Gets the raw response body, unparsed. It serves requests and uploads alike.
 */
public abstract class StringResponseCallback extends UploadCallback<String> {
}
