/*
 * Gson-mapped reply with a code, a message and a list of supervisor id and name pairs; its nested
 * type has the same keys as the one in CheckUserRoleModel, but this reply has no head flag.
 */
package com.evsalix.officemobiledtr.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SupervisorCheckResponse {

    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    @SerializedName("response")
    public List<Supervisor> response;

    public SupervisorCheckResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static class Supervisor {
        @SerializedName("supervisor_id")
        public String supervisorId;

        @SerializedName("supervisor_name")
        public String supervisorName;
    }
}
