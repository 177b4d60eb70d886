/*
 * Wraps one string that Gson maps to and from the JSON key response.
 */
package com.evsalix.officemobiledtr.model;

import com.google.gson.annotations.SerializedName;

public class RetrofitMessage {
    @SerializedName("response")
    public String response;

    public RetrofitMessage(String response) {
        this.response = response;
    }

}
