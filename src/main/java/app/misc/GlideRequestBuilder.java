package app.misc;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Typed builder whose overrides recast superclass results so that chained calls stay
 * GlideRequestBuilder.
 */
public class GlideRequestBuilder<TranscodeType>
        extends com.bumptech.glide.RequestBuilder
{
    public GlideRequestBuilder(com.bumptech.glide.Glide glideComponent, com.bumptech.glide.RequestManager requestManager, Class clazz, Context ctx)
    {
        super(glideComponent, requestManager, clazz, ctx);
    }
    
    @Override
    public GlideRequestBuilder<TranscodeType> clone()
    {
        return (GlideRequestBuilder)super.clone();
    }
    
    @Override
    public com.bumptech.glide.RequestBuilder load(Object obj)
    {
        // load(Object) and load(Uri) set J and L directly and return this, bypassing super.load.
        // load(Integer) still delegates.
        this.J = obj;
        this.L = true;
        return this;
    }
    
    @Override
    public com.bumptech.glide.RequestBuilder load(Uri uri)
    {
        this.J = uri;
        this.L = true;
        return this;
    }
    
    @Override
    public com.bumptech.glide.RequestBuilder load(Integer i)
    {
        return (GlideRequestBuilder)super.load(i);
    }
    
    @Override
    public p2.a_2 d_6()
    {
        // Returns a clone of this builder rather than this builder.
        return clone();
    }
    
    @Override
    public com.bumptech.glide.RequestBuilder addListener(p2.d_2 requestListener)
    {
        // A null listener is ignored. The list is created on the first non-null listener, and
        // listeners accumulate, duplicates included.
        if (requestListener != null)
        {
            if (this.K == null) {
                this.K = new ArrayList<>();
            }
            this.K.add(requestListener);
        }
        return this;
    }
    
    @Override
    public p2.a_2 b(p2.a_2 requestOptions)
    {
        // b() goes through super.apply, so both entry points share one path.
        return (GlideRequestBuilder)super.apply(requestOptions);
    }
    
    @Override
    public p2.a_2 f(Class cls)
    {
        return (GlideRequestBuilder)super.f(cls);
    }
    
    @Override
    public p2.a_2 g(z1.k_2 value)
    {
        return (GlideRequestBuilder)super.g(value);
    }
    
    @Override
    public p2.a_2 i(g2.m_2 value)
    {
        return (GlideRequestBuilder)super.i(value);
    }
    
    @Override
    public p2.a_2 l()
    {
        return (GlideRequestBuilder)super.l();
    }
    
    @Override
    public p2.a_2 m()
    {
        return (GlideRequestBuilder)super.m();
    }
    
    @Override
    public p2.a_2 n()
    {
        return (GlideRequestBuilder)super.n();
    }
    
    @Override
    public p2.a_2 p(int i, int i2)
    {
        return (GlideRequestBuilder)super.p(i, i2);
    }
    
    @Override
    public p2.a_2 q(com.bumptech.glide.f_2 value)
    {
        return (GlideRequestBuilder)super.q(value);
    }
    
    @Override
    public p2.a_2 s(w1.d_2 option, Object obj)
    {
        return (GlideRequestBuilder)super.s(option, obj);
    }
    
    @Override
    public p2.a_2 t(w1.c_2 value)
    {
        return (GlideRequestBuilder)super.t(value);
    }
    
    @Override
    public p2.a_2 u(boolean z)
    {
        return (GlideRequestBuilder)super.u(z);
    }
    
    @Override
    public p2.a_2 x(boolean z)
    {
        return (GlideRequestBuilder)super.x(z);
    }
    
    /**
     * The named methods below are typed aliases: transform for g, override for p, setCacheable for
     * u.
     */
    public GlideRequestBuilder<TranscodeType> transform(z1.k_2 value)
    {
        return (GlideRequestBuilder)super.g(value);
    }
    
    public GlideRequestBuilder<TranscodeType> override(int i, int i2)
    {
        return (GlideRequestBuilder)super.p(i, i2);
    }
    
    public GlideRequestBuilder<TranscodeType> setCacheable(boolean z)
    {
        return (GlideRequestBuilder)super.u(z);
    }
    
    @Override
    public com.bumptech.glide.RequestBuilder apply(p2.a_2 requestOptions)
    {
        return (GlideRequestBuilder)super.apply(requestOptions);
    }
}
