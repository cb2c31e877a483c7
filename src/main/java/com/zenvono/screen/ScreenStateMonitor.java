/*
 * Keeps one monitor per ComponentKey and forwards screen-on, screen-off and user-present
 * broadcasts to a single ScreenListener. getInstance creates monitors lazily. register stores the
 * listener and registers a receiver for the three actions, but only if none is held yet.
 * unregister removes the receiver and drops the listener, after which register may be called
 * again. Each monitor holds one listener, so a later register replaces the earlier one.
 */
package com.zenvono.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sdk.util.base.model.ComponentKey;

import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * 屏幕状态监听类
 *
 */
public class ScreenStateMonitor {

    /**
     * Entries are never removed, so a monitor outlives unregister and getInstance keeps returning
     * the same object for a key.
     */
    private static ConcurrentHashMap<ComponentKey, ScreenStateMonitor> instances = new ConcurrentHashMap<ComponentKey, ScreenStateMonitor>();
    private ScreenReceiver receiver;
    private IntentFilter filter = new IntentFilter();
    private ComponentKey key;
    private ScreenListener listener;

    /**
     * The lock makes check-and-put atomic, so concurrent callers with one key share a single
     * monitor. The get outside it still works because entries are never removed. A null key
     * throws, since ConcurrentHashMap rejects null.
     */
    public static ScreenStateMonitor getInstance(ComponentKey key) {
        synchronized (instances) {
            if(!instances.containsKey(key)) {
                instances.put(key, new ScreenStateMonitor(key));
            }
        }
        return instances.get(key);
    }
    private ScreenStateMonitor(ComponentKey key) {
        this.key = key;
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
    }

    public void register(Context context, ScreenListener listener) {
        // The listener is replaced even when context is null. Once a receiver exists, a second
        // register only swaps the listener and leaves the receiver on the first context.
        this.listener = listener;
        if(context!=null) {
            try {
                if(receiver==null) {
                    receiver = new ScreenReceiver();
                    context.registerReceiver(receiver, filter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 注销监听，与register成对调用（如界面销毁时），释放context和listener；之后可再次register
     */
    public void unregister(Context context) {
        if(context!=null && receiver!=null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared even when context is null and nothing was unregistered, so the next register
        // creates and registers a fresh receiver.
        receiver = null;
        listener = null;
    }

    private class ScreenReceiver extends BroadcastReceiver {

        private String lastAction = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            // The listener must be non-null while the receiver is registered; unregister clears
            // both together. Any other action is ignored.
            lastAction = intent.getAction();
            if(Intent.ACTION_SCREEN_ON.equals(lastAction)) {
                listener.onScreenOn();
            } else if(Intent.ACTION_SCREEN_OFF.equals(lastAction)) {
                listener.onScreenOff();
            } else if(Intent.ACTION_USER_PRESENT.equals(lastAction)) {
                listener.onUserPresent();
            }
        }
    }

    public interface ScreenListener {
        public void onScreenOn();
        public void onScreenOff();
        public void onUserPresent();
    }
}
