package com.demo.app;

/**
 * Result of a backend call: either an error message or the parsed result.
 */
public interface OnCallback<T> {
    void onError(String e);

    void onSuccess(T t);
}
