/*
 * Declares one Retrofit GET endpoint that returns upgrade info as a BackendMaintenResponse.
 */
package app.api;

import com.sy.westudy.system.bean.BackendMaintenResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface UpgradeApi {
    @GET("upgrade/info")
    Call<BackendMaintenResponse> getUpgradeInfo();

}
