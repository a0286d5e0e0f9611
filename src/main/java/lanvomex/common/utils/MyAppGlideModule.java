package lanvomex.common.utils;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The budget 250 * 1024 * 1024 = 262,144,000 bytes is computed in int arithmetic, so anything
 * above 2047 MB would overflow.
 */
public final class MyAppGlideModule extends AppGlideModule {

    /**
     * This method explicitly adds budget in Glide so that the images can be cached.
     * @param context Context object
     * @param builder GlideBuilder object
     */
    @Override
    public void applyOptions(final Context context, final GlideBuilder builder) {
        // File size is kept at 250 MB
        builder.setDiskCache(new InternalCacheDiskCacheFactory(
                context,
                "glide",
                250 * 1024 * 1024));
    }

}
