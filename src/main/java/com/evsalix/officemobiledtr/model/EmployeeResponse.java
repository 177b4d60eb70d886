/*
 * Gson target for the server's list of a supervisor's employees, with code and message carrying
 * the outcome.
 */
package com.evsalix.officemobiledtr.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A supervisor's employees, under the "response" key like the other server answers.
 */
public class EmployeeResponse {
    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    /**
     * Stays null when the answer has no response key, so callers check before iterating.
     */
    @SerializedName("response")
    private List<Employee> employees;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Employee> getEmployees() {
        return employees;
    }

    /**
     * One row: the employee's userid and display name, both read from JSON strings.
     */
    public static class Employee {
        @SerializedName("userid")
        private String userid;

        @SerializedName("employee_name")
        private String employee_name;

        public String getUserid() {
            return userid;
        }

        public String getEmployee_name() {
            return employee_name;
        }
    }
}
