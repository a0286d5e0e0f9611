/*
 * Connects Glide's startup to the app's MyAppGlideModule. Each hook Glide calls, for options,
 * component registration and manifest parsing, is forwarded to the one module instance made in the
 * constructor. The factory hook returns GeneratedRequestManagerFactory.
 */
package com.bumptech.glide;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

import lanvomex.common.utils.MyAppGlideModule;

/**
 * What Glide's annotation processor would generate for {@link MyAppGlideModule}: Glide.get()
 * looks this class up by name, applies the app module's options through it and builds every
 * RequestManager with {@link GeneratedRequestManagerFactory}, so Glide.with() hands out
 * app.misc.GlideRequests.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MyAppGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new MyAppGlideModule();
        // Logs only when the Glide tag is enabled at DEBUG level.
        if (Log.isLoggable("Glide", Log.DEBUG)) {
            Log.d("Glide", "Discovered AppGlideModule from annotation: lanvomex.common.utils.MyAppGlideModule");
        }
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set excludes no other Glide module.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // A new factory on every call; the factory keeps no state.
        return new GeneratedRequestManagerFactory();
    }
}
