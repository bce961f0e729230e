/*
 * Retrofit interface for the version check: a GET to feapi/versions with platform and channel
 * query parameters, returning wrapped UpgradeInfo.
 */
package unnamed;

import com.solmero.android.network.ContentWrapper;
import com.solmero.android.upgrade.content.UpgradeInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UpgradeApi {

    @GET("feapi/versions")
    Call<ContentWrapper<UpgradeInfo>> checkVersion(@Query("platform") String platform, @Query("channel") String channel);

}
