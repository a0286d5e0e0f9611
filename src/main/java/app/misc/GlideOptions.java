/*
 * Subclass of Glide's RequestOptions whose overrides call the base method and cast the result to
 * GlideOptions, so chained option calls keep this type. No override adds behaviour of its own. The
 * cast succeeds as long as the base method returns an object of this runtime class, which holds
 * for this instance and for a copy made by clone.
 */
package app.misc;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions
        extends RequestOptions
{
    @Override
    public GlideOptions apply(BaseRequestOptions<?> options)
    {
        return (GlideOptions)super.apply(options);
    }
    
    @Override
    public GlideOptions autoClone()
    {
        // Once enabled, option calls made after lock() work on a clone instead of failing on the
        // locked instance.
        return (GlideOptions)super.autoClone();
    }
    
    @Override
    public GlideOptions clone()
    {
        return (GlideOptions)super.clone();
    }
    
    @Override
    public GlideOptions decode(Class<?> cls)
    {
        return (GlideOptions)super.decode(cls);
    }
    
    @Override
    public GlideOptions diskCacheStrategy(DiskCacheStrategy value)
    {
        return (GlideOptions)super.diskCacheStrategy(value);
    }
    
    @Override
    public GlideOptions downsample(DownsampleStrategy value)
    {
        return (GlideOptions)super.downsample(value);
    }
    
    @Override
    public GlideOptions lock()
    {
        // After locking, the options can't be changed in place; with autoClone on, changes go to a
        // clone.
        return (GlideOptions)super.lock();
    }
    
    @Override
    public GlideOptions optionalCenterCrop()
    {
        return (GlideOptions)super.optionalCenterCrop();
    }
    
    @Override
    public GlideOptions optionalCenterInside()
    {
        return (GlideOptions)super.optionalCenterInside();
    }
    
    @Override
    public GlideOptions optionalFitCenter()
    {
        return (GlideOptions)super.optionalFitCenter();
    }
    
    @Override
    public GlideOptions override(int width, int height)
    {
        // Width and height are target sizes in pixels.
        return (GlideOptions)super.override(width, height);
    }
    
    @Override
    public GlideOptions priority(Priority value)
    {
        return (GlideOptions)super.priority(value);
    }
    
    @Override
    public <Y> GlideOptions set(Option<Y> option, Y value)
    {
        return (GlideOptions)super.set(option, value);
    }
    
    @Override
    public GlideOptions signature(Key value)
    {
        return (GlideOptions)super.signature(value);
    }
    
    @Override
    public GlideOptions skipMemoryCache(boolean skip)
    {
        return (GlideOptions)super.skipMemoryCache(skip);
    }
    
    @Override
    public GlideOptions useAnimationPool(boolean flag)
    {
        return (GlideOptions)super.useAnimationPool(flag);
    }
}
