package com.brabeza.spv.data.shadowData;

/** An annotation file could not be written (wraps the I/O error). */
public class ShadowDataFileException extends Exception {
    public ShadowDataFileException(String message, Throwable cause) {
        super(message, cause);
    }
}
