/*
 * Holds a Gson-mapped reply with a status code, a message, a list of supervisors and a head flag,
 * and offers checks on those fields so callers need not compare raw values.
 */
package com.evsalix.officemobiledtr.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckUserRoleModel {

    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    @SerializedName("response")
    public List<Supervisor> response;

    /**
     * Read by isUserHead, which treats only the value 1 as true.
     */
    @SerializedName("is_head")
    public int isHead;

    public CheckUserRoleModel() {
    }

    public CheckUserRoleModel(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public CheckUserRoleModel(int code, String message, List<Supervisor> response, int isHead) {
        this.code = code;
        this.message = message;
        this.response = response;
        this.isHead = isHead;
    }

    public static class Supervisor {
        @SerializedName("supervisor_id")
        public String supervisorId;

        @SerializedName("supervisor_name")
        public String supervisorName;

        public Supervisor() {
        }

        public Supervisor(String supervisorId, String supervisorName) {
            this.supervisorId = supervisorId;
            this.supervisorName = supervisorName;
        }
    }

    // Helper methods
    public boolean isUserHead() {
        // This is an exact match, so a value of 2 or -1 gives false just like 0.
        return isHead == 1;
    }

    public boolean hasResponse() {
        // A null list and an empty list both give false.
        return response != null && !response.isEmpty();
    }

    public boolean isSuccess() {
        // Only 200 counts, so 201 gives false.
        return code == 200;
    }
}
