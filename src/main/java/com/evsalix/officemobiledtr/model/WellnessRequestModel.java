/*
 * Request body that Gson sends with the keys userid, unique_code, scheduled_date, type_of_request
 * and is_head; the constructor fills every field.
 */
package com.evsalix.officemobiledtr.model;

import com.google.gson.annotations.SerializedName;

public class WellnessRequestModel {
    @SerializedName("userid")
    public String userid;

    @SerializedName("unique_code")
    public String uniqueCode;

    @SerializedName("scheduled_date")
    public String scheduledDate;

    @SerializedName("type_of_request")
    public String typeOfRequest;

    /**
     * An int under the same is_head key that CheckUserRoleModel reads, where only 1 counts as
     * head.
     */
    @SerializedName("is_head")
    public int isHead;

    public WellnessRequestModel(String userid, String uniqueCode, String scheduledDate,
                               String typeOfRequest, int isHead) {
        this.userid = userid;
        this.uniqueCode = uniqueCode;
        this.scheduledDate = scheduledDate;
        this.typeOfRequest = typeOfRequest;
        this.isHead = isHead;
    }
}
