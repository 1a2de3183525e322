/*
 * Stand-in for Fast Android Networking (com.androidnetworking), which no registry here serves.
 * Only the members this app calls; the HTTP work is handed to OkHttp and every answer is
 * delivered on the main thread, as the library does.
 */
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
