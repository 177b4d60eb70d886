/*
 * Holds the signed-in user's ID, which getUserId returns unchanged.
 */
package com.evsalix.officemobiledtr.model;

/**
 * The signed-in user; `id` is null until someone has signed in.
 */
public class UserModel {
    public String id;

    public String getUserId() {
        return id;
    }
}
