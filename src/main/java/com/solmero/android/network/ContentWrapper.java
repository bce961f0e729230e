/*
 * Generic holder for a reply whose payload sits under content; nothing here sets it.
 */
package com.solmero.android.network;

/**
 * 接口返回的外层：{"content": ...}
 */
public class ContentWrapper<T> {

    private T content;

    public T getContent() {
        return content;
    }
}
