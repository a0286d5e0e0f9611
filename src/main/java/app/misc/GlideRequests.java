package app.misc;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Request manager that builds {@link GlideRequestBuilder} instances and wraps the default
 * request options in {@link GlideOptions}.
 */
public class GlideRequests extends RequestManager
{
    @Override
    public RequestBuilder as(
            final Class resourceClass
    )
    {
        // Every typed request goes through here, so all builders this manager returns are
        // GlideRequestBuilder instances.
        return new GlideRequestBuilder<>(
                glide,
                this,
                resourceClass,
                context
        );
    }

    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    public void setRequestOptions(
            final p2.e_2 toBeApplied
    )
    {
        // Options that are already GlideOptions are stored as they are; any other options are
        // copied into a new GlideOptions, so the stored defaults always have that type.
        super.setRequestOptions(
                toBeApplied instanceof GlideOptions
                        ? toBeApplied
                        : new GlideOptions().applyOptions(toBeApplied)
        );
    }

    @Override
    public RequestBuilder asBitmap()
    {
        // Builds on as(Bitmap.class), so the result is a GlideRequestBuilder with the bitmap
        // decode options applied.
        return (GlideRequestBuilder<Bitmap>) (GlideRequestBuilder) this.as(Bitmap.class).apply(RequestManager.DECODE_TYPE_BITMAP);
    }

    @Override
    public RequestBuilder k()
    {
        return (GlideRequestBuilder) super.k();
    }

    public GlideRequests(
            Glide glide,
            m2.h_2 lifecycle,
            m2.m_2 requestManagerTreeNode,
            Context context
    )
    {
        super(
                glide,
                lifecycle,
                requestManagerTreeNode,
                context
        );
    }
}
