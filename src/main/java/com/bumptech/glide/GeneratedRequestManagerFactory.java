/*
 * Makes Glide build the app's GlideRequests as the request manager for each lifecycle, so callers
 * of Glide.with() get its typed methods.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import app.misc.GlideRequests;

/**
 * What Glide's annotation processor would generate: builds the app's GlideRequests as the
 * RequestManager of every context.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @Override
    public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        // All four arguments pass straight through to the GlideRequests constructor.
        return new GlideRequests(glide, lifecycle, treeNode, context);
    }
}
