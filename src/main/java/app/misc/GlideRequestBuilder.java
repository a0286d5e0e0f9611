/*
 * RequestBuilder subclass whose every chained call returns GlideRequestBuilder, so load, listener
 * and option calls can be mixed in one chain without losing the type. Each override forwards to
 * the base method and casts its result, and none adds state or behaviour. The constructor takes
 * the Glide instance, the RequestManager that owns the request, the class of the result to produce
 * and a context, and passes them on unchanged.
 */
package app.misc;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class GlideRequestBuilder<TranscodeType>
        extends RequestBuilder<TranscodeType>
{
    public GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context)
    {
        super(glide, requestManager, transcodeClass, context);
    }
    
    @Override
    public GlideRequestBuilder<TranscodeType> clone()
    {
        // The clone gets its own copy of the options, so changing it leaves this builder
        // unaffected.
        return (GlideRequestBuilder<TranscodeType>)super.clone();
    }
    
    @Override
    public GlideRequestBuilder<TranscodeType> load(Object model)
    {
        // The model is only recorded here; nothing is fetched until the request is started, for
        // example by into or submit.
        return (GlideRequestBuilder<TranscodeType>)super.load(model);
    }
    
    @Override
    public GlideRequestBuilder<TranscodeType> load(Uri uri)
    {
        return (GlideRequestBuilder<TranscodeType>)super.load(uri);
    }
    
    @Override
    public GlideRequestBuilder<TranscodeType> load(Integer resourceId)
    {
        return (GlideRequestBuilder<TranscodeType>)super.load(resourceId);
    }
    
    @Override
    public GlideRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener)
    {
        // A null listener is ignored; listeners accumulate, duplicates included.
        return (GlideRequestBuilder<TranscodeType>)super.addListener(requestListener);
    }
    
    @Override
    public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions)
    {
        // The given options are merged into this builder's options, and for the same setting a
        // later apply call wins over an earlier one.
        return (GlideRequestBuilder<TranscodeType>)super.apply(requestOptions);
    }
    
    @Override
    public GlideRequestBuilder<TranscodeType> decode(Class<?> cls)
    {
        return (GlideRequestBuilder<TranscodeType>)super.decode(cls);
    }
    
    @Override
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy value)
    {
        return (GlideRequestBuilder<TranscodeType>)super.diskCacheStrategy(value);
    }
    
    @Override
    public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy value)
    {
        // Chooses how the source image is scaled down while being decoded to the requested size.
        return (GlideRequestBuilder<TranscodeType>)super.downsample(value);
    }
    
    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterCrop()
    {
        return (GlideRequestBuilder<TranscodeType>)super.optionalCenterCrop();
    }
    
    @Override
    public GlideRequestBuilder<TranscodeType> optionalCenterInside()
    {
        return (GlideRequestBuilder<TranscodeType>)super.optionalCenterInside();
    }
    
    @Override
    public GlideRequestBuilder<TranscodeType> optionalFitCenter()
    {
        return (GlideRequestBuilder<TranscodeType>)super.optionalFitCenter();
    }
    
    @Override
    public GlideRequestBuilder<TranscodeType> override(int width, int height)
    {
        // Width and height are in pixels, and the loaded image is sized to them instead of to the
        // target view.
        return (GlideRequestBuilder<TranscodeType>)super.override(width, height);
    }
    
    @Override
    public GlideRequestBuilder<TranscodeType> priority(Priority value)
    {
        return (GlideRequestBuilder<TranscodeType>)super.priority(value);
    }
    
    @Override
    public <Y> GlideRequestBuilder<TranscodeType> set(Option<Y> option, Y value)
    {
        return (GlideRequestBuilder<TranscodeType>)super.set(option, value);
    }
    
    @Override
    public GlideRequestBuilder<TranscodeType> signature(Key value)
    {
        return (GlideRequestBuilder<TranscodeType>)super.signature(value);
    }
    
    @Override
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skip)
    {
        // Only the memory cache is skipped; disk caching still follows diskCacheStrategy.
        return (GlideRequestBuilder<TranscodeType>)super.skipMemoryCache(skip);
    }
    
    @Override
    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean flag)
    {
        return (GlideRequestBuilder<TranscodeType>)super.useAnimationPool(flag);
    }
}
