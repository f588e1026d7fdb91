/*
 * Retrofit declaration of one POST call that sends a CommonRequest body to a fixed relative path,
 * passing the token as a query parameter.
 */
package com.torlario.timer.counter.ninemonths.Api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RequestAPI {

    String QUERY_PATH = "/database/1/iCloud.com.contraction.timer.counter.9m/production/public/records/query?";

    @POST(QUERY_PATH)
    Call<CommonVideoResponse> postCommonVideoRequest(@Query("ckAPIToken") String ckAPIToken, @Body CommonRequest body);
}
