package com.q1.sdk.entity;

/**
 * An uploaded image.
 */
public class UploadEntity {

    public static class ResultEntity {
    }
}
