package com.nornenix.interface_;

import org.json.JSONObject;

/** Receives the JSON answer of a pay-module web call; callers override it and may call this default. */
public interface WebCallback {
    /**
     * The default is empty, so an override's super.WebCallback call does nothing.
     */
    default void WebCallback(JSONObject jsonObject) {
    }
}
