/*
 * Describes every HTTP call the app makes as a Retrofit interface, which RetrofitClient turns into
 * live calls against a base URL. Each method returns a Call that does nothing until the caller
 * enqueues it. Supervisor and employee calls send query strings or form fields. Location calls use
 * a form field or a path segment. Wellness requests and log uploads send JSON bodies through Gson.
 */
package com.evsalix.officemobiledtr.repository.remote;

import com.evsalix.officemobiledtr.model.CheckUserRoleModel;
import com.evsalix.officemobiledtr.model.EmployeeResponse;
import com.evsalix.officemobiledtr.model.LocationModel;
import com.evsalix.officemobiledtr.model.RetrofitMessage;
import com.evsalix.officemobiledtr.model.SupervisorCheckResponse;
import com.evsalix.officemobiledtr.model.SupervisorSearchResponse;
import com.evsalix.officemobiledtr.model.WellnessRequestModel;
import com.evsalix.officemobiledtr.model.WellnessUploadRequest;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The server's calls. Paths are relative, so the supervisor calls land under the "dtr" path of
 * RetrofitClient.getLocalRetrofitApiWithPath and the others under the server root.
 */
public interface RetrofitApi {

    @GET("wellness/supervisor/check")
    Call<CheckUserRoleModel> checkSupervisor(@Query("userid") String userId);

    @GET("wellness/supervisor/search")
    Call<SupervisorSearchResponse> searchSupervisors(@Query("query") String query);

    /**
     * Form-encoded: Retrofit sends one supervisor_ids[] field per list entry, so an empty list
     * sends only supervisee_id.
     */
    @FormUrlEncoded
    @POST("wellness/supervisor/update")
    Call<SupervisorCheckResponse> updateSupervisees(@Field("supervisor_ids[]") List<String> supervisorIds,
                                                    @Field("supervisee_id") String superviseeId);

    @FormUrlEncoded
    @POST("wellness/supervisor/delete")
    Call<SupervisorCheckResponse> deleteSupervisors(@Field("userid") String userId);

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null filter is simply not
     * sent.
     */
    @GET("wellness/employees")
    Call<EmployeeResponse> getEmployees(@Query("supervisor_id") String supervisorId,
                                        @Query("filter") String filter);

    /**
     * Returns Call<String>, so the reply is read as plain text by the scalars converter rather
     * than parsed as JSON.
     */
    @FormUrlEncoded
    @POST("location/reset")
    Call<String> resetAreaAssignment(@Field("id") String assignmentId);

    /**
     * Retrofit URL-encodes userid into the path segment.
     */
    @GET("location/assignments/{userid}")
    Call<List<LocationModel>> getLocationAssignments(@Path("userid") String userId);

    /**
     * The request object is serialized to a JSON body by the Gson converter.
     */
    @POST("wellness/request")
    Call<RetrofitMessage> requestWellness(@Body WellnessRequestModel request);

    @GET("wellness/request/status")
    Call<RetrofitMessage> checkRequestStatus(@Query("unique_code") String uniqueCode);

    /**
     * The whole batch of logs goes out in one JSON body.
     */
    @POST("wellness/logs")
    Call<RetrofitMessage> uploadWellnessLogs(@Body WellnessUploadRequest request);
}
