package imageloader;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Loads images into views through Glide; callers chain load(...).centerCrop().crossFade().into(view).
 */
public class ImageLoader {

    public static RequestManager fromContext(Context context) {
        return Glide.with(context);
    }

    public static RequestManager fromActivity(Activity activity) {
        return Glide.with(activity);
    }
}
