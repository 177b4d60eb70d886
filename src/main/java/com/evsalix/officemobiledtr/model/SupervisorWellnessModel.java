/*
 * Holds one supervisor search hit, with userid and name fixed at construction and a selection flag
 * the list can toggle.
 */
package com.evsalix.officemobiledtr.model;

/**
 * A supervisor found by search; `selected` is the row's pick state in the result list.
 */
public class SupervisorWellnessModel {
    private String userid;
    private String name;
    /**
     * Starts false, so every new search result is unpicked until setSelected(true) is called.
     */
    private boolean selected;

    public SupervisorWellnessModel(String userid, String name) {
        this.userid = userid;
        this.name = name;
    }

    public String getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
