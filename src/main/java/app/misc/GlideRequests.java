/*
 * Constructed with the same four arguments as RequestManager and passes them on unchanged. Every
 * builder it hands out is created in as(), and the asBitmap and asDrawable overrides rely on that
 * for their casts.
 */
package app.misc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request manager that builds {@link GlideRequestBuilder} instances and wraps the default
 * request options in {@link GlideOptions}.
 */
public class GlideRequests extends RequestManager
{
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(
            final Class<ResourceType> resourceClass
    )
    {
        // glide and context are fields inherited from RequestManager; passing this binds the
        // builder's requests to this manager.
        return new GlideRequestBuilder<>(
                glide,
                this,
                resourceClass,
                context
        );
    }

    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    protected void setRequestOptions(
            final RequestOptions toBeApplied
    )
    {
        // Options that are already GlideOptions pass through as they are. Anything else is copied
        // onto a new GlideOptions, so the stored options always keep that type.
        super.setRequestOptions(
                toBeApplied instanceof GlideOptions
                        ? toBeApplied
                        : new GlideOptions().apply(toBeApplied)
        );
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap()
    {
        // The cast succeeds because the superclass creates the builder through as(), which here
        // returns a GlideRequestBuilder.
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable()
    {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    public GlideRequests(
            Glide glide,
            Lifecycle lifecycle,
            RequestManagerTreeNode requestManagerTreeNode,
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
