/*
 * Holds a supervisor id and name alongside a numeric id.
 */
package com.evsalix.officemobiledtr.model;

public class SupervisorModel {
    public int id;
    public String supervisorId;
    public String supervisorName;
}
