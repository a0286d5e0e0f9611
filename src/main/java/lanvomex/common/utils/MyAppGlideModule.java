package lanvomex.common.utils;

import android.content.Context;

import b2.f_2;

import com.bumptech.glide.GlideBuilder;

import n2.a_2;

/**
 * The budget 250 * 1024 * 1024 = 262,144,000 bytes is computed in int arithmetic, so anything
 * above 2047 MB would overflow.
 */
public final class MyAppGlideModule extends a_2 {

    /**
     * This method explicitly adds budget in Glide so that the images can be cached.
     * @param context Context object
     * @param builder GlideBuilder object
     */
    @Override
    public void a(final Context context, final GlideBuilder builder) {
        // File size is kept at 250 MB
        builder.h = new f_2(
                context,
                "glide",
                250 * 1024 * 1024);
    }

}
