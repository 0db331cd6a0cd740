/*
 * A Retrofit GET against ApiClientProvider's address; app_id, folder and shape are sent as query
 * parameters, and the JSON array comes back as FrameItem objects.
 */
package selfie.camera.photo.effects.smart.collage.api;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The theme API: the files (frame image and thumbnail) of a theme layout.
 */
public interface ApiService {

    @GET("getFrameWithShape")
    Call<List<FrameItem>> getFrameWithShape(@Query("app_id") int appId, @Query("folder") String folder, @Query("shape") String shape);
}
