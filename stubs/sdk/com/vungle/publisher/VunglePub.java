// Stand-in for the video ad SDK: no ad is playable until a test's own setAdPlayable(true);
// playing one reports its start, a completed view and its end to the listeners.
package com.vungle.publisher;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VunglePub {
    private static final VunglePub INSTANCE = new VunglePub();
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean adPlayable;

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
    }

    public void setEventListeners(EventListener... eventListeners) {
        listeners.clear();
        listeners.addAll(Arrays.asList(eventListeners));
    }

    public void removeEventListeners(EventListener... eventListeners) {
        listeners.removeAll(Arrays.asList(eventListeners));
    }

    public boolean isAdPlayable() {
        return adPlayable;
    }

    /** Only a test calls this. */
    public void setAdPlayable(boolean playable) {
        adPlayable = playable;
        for (EventListener listener : listeners) {
            listener.onAdPlayableChanged(playable);
        }
    }

    public void playAd() {
        for (EventListener listener : listeners) {
            if (adPlayable) {
                listener.onAdStart();
                // Always a full 15-second view; the real SDK reports actual playback.
                listener.onVideoView(true, 15000, 15000);
                listener.onAdEnd(false);
            } else {
                listener.onAdUnavailable("no ad");
            }
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
