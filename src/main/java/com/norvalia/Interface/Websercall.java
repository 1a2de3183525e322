package com.norvalia.Interface;

import org.json.JSONObject;

/** Receives the JSON answer of a web-service call. */
public interface Websercall {
    /**
     * Gets the parsed answer, which MainActivity forwards unchanged to the pay module's
     * WebCallback.
     */
    void websercallback(JSONObject jsonobj);
}
