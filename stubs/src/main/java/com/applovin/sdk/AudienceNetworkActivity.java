// Stand-in for the AppLovin MAX SDK (an ad service, not served by any registry here): only the members the app calls.
// No real ads are fetched or shown.
// AudienceNetworkActivity: the full-screen "ad" an interstitial opens: a blank white screen with the
// word "Ad". When it is destroyed it tells the interstitial that opened it, which reports onAdHidden.
package com.applovin.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AudienceNetworkActivity extends Activity {
    private static final String EXTRA_TOKEN = "stand_in_ad_token";
    private static final AtomicInteger nextToken = new AtomicInteger(1);
    private static final Map<Integer, Runnable> onClosed = new ConcurrentHashMap<>();

    /** Used by the interstitial: runs onClose when the activity started with this intent is destroyed. */
    public static void registerCloseCallback(Intent intent, Runnable onClose) {
        int token = nextToken.getAndIncrement();
        onClosed.put(token, onClose);
        intent.putExtra(EXTRA_TOKEN, token);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        TextView label = new TextView(this);
        label.setText("Ad");
        label.setTextColor(Color.BLACK);
        root.addView(label, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Intent intent = getIntent();
        if (intent == null) return;
        Runnable r = onClosed.remove(intent.getIntExtra(EXTRA_TOKEN, 0));
        if (r != null) r.run();
    }
}
