package com.welnoria.app;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welnoria.app.main.Constant;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What the stub server holds after an upload: its rows, and the uploaded pictures under their URLs. */
public final class Uploads {

    /** The server's rows whose field has that value, read as JSON text (its Gson lives outside the sandbox). */
    public static List<JsonObject> rows(String table, String field, Object value) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (Object row : StubServer.start().getStore().where(table, field, value)) {
            rows.add(JsonParser.parseString(row.toString()).getAsJsonObject());
        }
        return rows;
    }

    /**
     * The URL is Qiniu's domain, a key made of a time and the device picture's path, and the size it
     * was uploaded at; under it the server has the uploaded JPEG (other image paths get its PNG
     * placeholder).
     */
    public static void assertUploaded(String url, String picture, int width, int height) throws Exception {
        assertTrue(url, url.matches(Constant.qiniuDomain + "/\\d+/.*/" + picture + "\\?w=" + width + "&h=" + height));
        try (InputStream in = new URL(url).openStream()) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }
}
