/*
 * Keeps each response entry as a raw Gson JsonObject rather than a typed class.
 */
package com.evsalix.officemobiledtr.model;

import com.google.gson.JsonObject;

import java.util.List;

public class SupervisorSearchResponse {
    public int code;
    public String message;
    public List<JsonObject> response;
}
