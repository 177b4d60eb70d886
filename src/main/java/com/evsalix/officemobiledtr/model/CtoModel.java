/*
 * Pairs a numeric id with an inclusive date kept as a string.
 */
package com.evsalix.officemobiledtr.model;

public class CtoModel {
    public int id;
    public String inclusive_date;

    public CtoModel(int id, String inclusive_date) {
        this.id = id;
        this.inclusive_date = inclusive_date;
    }
}
