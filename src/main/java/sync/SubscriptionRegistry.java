/*
 * Runs callbacks once when an activity stops. subscribe records a Subscription under a key, both
 * in the registry map and in the StopCallback tied to that activity's lifecycle fragment. When the
 * activity stops, StopCallback.onStop empties its list, runs each callback and then calls
 * unsubscribe with its key. unsubscribe looks up the Subscription by key and removes it from its
 * activity's list.
 */
package sync;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.common.api.internal.LifecycleActivity;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.LifecycleFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscriptionRegistry
{
    /**
     * The single shared registry; StopCallback.onStop reaches it through this field.
     */
    public static final SubscriptionRegistry instance = new SubscriptionRegistry();
    
    /**
     * One entry per key. Subscribing again with the same key replaces the map entry, while the
     * older Subscription stays in its activity's list until that list runs.
     */
    public final Map<Object, Subscription> subscriptions = new HashMap<>();
    
    public final Object lock = new Object();
    
    public void unsubscribe(Object key)
    {
        synchronized(lock)
        {
            Subscription subscription = subscriptions.get(key);
            if(subscription != null)
            {
                // Lock order is registry lock, then the activity's list. onStop() holds only the list
                // lock and releases it before calling unsubscribe, so the two locks are never
                // taken in reverse.
                StopCallback stopCallback = StopCallback.forActivity(subscription.activity);
                synchronized(stopCallback.subscriptions)
                {
                    // remove matches by Subscription.equals, that is by key, callback identity and
                    // activity identity, and drops only the first match.
                    stopCallback.subscriptions.remove(subscription);
                }
            }
        }
    }
    
    public void subscribe(Activity activity, Object key, Runnable callback)
    {
        synchronized(lock)
        {
            Subscription subscription = new Subscription(activity, callback, key);
            
            StopCallback stopCallback = StopCallback.forActivity(activity);
            synchronized(stopCallback.subscriptions)
            {
                stopCallback.subscriptions.add(subscription);
            }
            subscriptions.put(key, subscription);
        }
    }
    
    public static class StopCallback
            extends LifecycleCallback
    {
        public final List<Subscription> subscriptions = new ArrayList<>();
        
        public StopCallback(LifecycleFragment fragment)
        {
            super(fragment);
            
            // Registering under this fixed tag lets forActivity find the callback again instead of
            // creating a second one.
            fragment.addCallback("StorageOnStopCallback", this);
        }
        
        // Runs and drops every subscription registered for the activity.
        @Override
        public void onStop()
        {
            ArrayList<Subscription> subscriptionsCopy;
            synchronized(subscriptions)
            {
                // Copying and clearing under the lock lets the callbacks below run without holding
                // the list lock.
                subscriptionsCopy = new ArrayList<>(subscriptions);
                subscriptions.clear();
            }
            for(Subscription s : subscriptionsCopy)
            {
                if(s == null) {
                    continue;
                }
                Log.d("StorageOnStopCallback", "removing subscription from activity.");
                s.callback.run();
                
                SubscriptionRegistry.instance.unsubscribe(s.key);
            }
        }
        
        public static StopCallback forActivity(Activity activity)
        {
            // The first call for an activity's fragment creates and registers a StopCallback;
            // later calls return the one found under the tag.
            LifecycleFragment fragment = LifecycleCallback.getFragment(new LifecycleActivity(activity));
            
            StopCallback callback = fragment.getCallbackOrNull("StorageOnStopCallback", StopCallback.class);
            if(callback == null) {
                callback = new StopCallback(fragment);
            }
            return callback;
        }
    }
    
    public static class Subscription
    {
        public final Activity activity;
        public final Runnable callback;
        public final Object key;
        
        public Subscription(Activity activity, Runnable callback, Object key)
        {
            this.activity = activity;
            this.callback = callback;
            this.key = key;
        }
        
        @Override
        public boolean equals(Object o)
        {
            // Equality needs an equal key plus the same callback and activity objects. hashCode
            // uses only the key, so equal objects always hash alike.
            return ((o instanceof Subscription))
                    && (((Subscription)o).key.equals(this.key)) && (((Subscription)o).callback == this.callback) && (((Subscription)o).activity == this.activity);
        }
        
        @Override
        public int hashCode()
        {
            return this.key.hashCode();
        }
    }
}
