// Stand-in for the TV service SDK's bundled Gson; hands on to com.google.gson.Gson.
package com.evrebex.tv.api.gson;

public class Gson {
    // As Gson does, JSON numbers read into a raw List or Map come back as Double.
    private final com.google.gson.Gson mGson = new com.google.gson.Gson();

    public <T> T fromJson(String json, Class<T> classOfT) {
        return mGson.fromJson(json, classOfT);
    }
}
