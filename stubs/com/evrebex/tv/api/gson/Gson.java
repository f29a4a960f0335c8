// Stand-in for the TV service SDK's bundled Gson; hands on to com.google.gson.Gson.
package com.evrebex.tv.api.gson;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberStrategy;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

public class Gson {
    // Integral JSON numbers come back as Integer (callers read List<Integer>), others as Double.
    private static final ToNumberStrategy NUMBERS = new ToNumberStrategy() {
        @Override
        public Number readNumber(JsonReader in) throws IOException {
            String s = in.nextString();
            try {
                return Integer.valueOf(s);
            } catch (NumberFormatException e) {
                return Double.valueOf(s);
            }
        }
    };

    private final com.google.gson.Gson mGson = new GsonBuilder().setObjectToNumberStrategy(NUMBERS).create();

    public <T> T fromJson(String json, Class<T> classOfT) {
        return mGson.fromJson(json, classOfT);
    }
}
