package app.misc;

/**
 * Each override only recasts the superclass result to GlideOptions, so chained calls keep this
 * type. The casts rely on super returning this object.
 */
public final class GlideOptions
        extends p2.e_2
{
    public GlideOptions applyOptions(p2.a_2<?> options)
    {
        // A typed alias of b().
        return (GlideOptions)super.b(options);
    }
    
    @Override
    public p2.a_2 b(p2.a_2 options)
    {
        return (GlideOptions)super.b(options);
    }
    
    @Override
    public p2.a_2 c()
    {
        return (GlideOptions)super.c();
    }
    
    @Override
    public p2.a_2 d_6()
    {
        return (GlideOptions)super.d_6();
    }
    
    @Override
    public Object clone()
    {
        // clone() returns the same result as d_6().
        return (GlideOptions)super.d_6();
    }
    
    @Override
    public p2.a_2 f(Class cls)
    {
        return (GlideOptions)super.f(cls);
    }
    
    @Override
    public p2.a_2 g(z1.k_2 value)
    {
        return (GlideOptions)super.g(value);
    }
    
    @Override
    public p2.a_2 i(g2.m_2 value)
    {
        return (GlideOptions)super.i(value);
    }
    
    @Override
    public p2.a_2 k()
    {
        // Unlike the other overrides, k() sets the field itself and returns this, without calling
        // super.
        this.x = true;
        return this;
    }
    
    @Override
    public p2.a_2 l()
    {
        return (GlideOptions)super.l();
    }
    
    @Override
    public p2.a_2 m()
    {
        return (GlideOptions)super.m();
    }
    
    @Override
    public p2.a_2 n()
    {
        return (GlideOptions)super.n();
    }
    
    @Override
    public p2.a_2 p(int i, int i2)
    {
        return (GlideOptions)super.p(i, i2);
    }
    
    @Override
    public p2.a_2 q(com.bumptech.glide.f_2 value)
    {
        return (GlideOptions)super.q(value);
    }
    
    @Override
    public p2.a_2 s(w1.d_2 option, Object obj)
    {
        return (GlideOptions)super.s(option, obj);
    }
    
    @Override
    public p2.a_2 t(w1.c_2 value)
    {
        return (GlideOptions)super.t(value);
    }
    
    @Override
    public p2.a_2 u(boolean z)
    {
        return (GlideOptions)super.u(z);
    }
    
    @Override
    public p2.a_2 x(boolean z)
    {
        return (GlideOptions)super.x(z);
    }
}
