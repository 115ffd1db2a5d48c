package com.pelrivex.hr.hongri.server;

import com.google.gson.JsonObject;

/**
 * Lets a test read what the stand-in server now holds.
 */
public class ServerRows {

    /** The first row of the table whose field has this value, or null. */
    public static JsonObject row(String table, String field, String value) {
        // Tests use null to assert that nothing was written.
        return StubServer.find(table, field, value);
    }
}
