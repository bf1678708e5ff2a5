/*
 * Stand-in for the GDT (Tencent Youlianghui) ad SDK (not served here): a reward video ad request.
 * loadAD finds no ad and reports onError (posted on the main looper); there is never an ad to
 * show, so no reward is ever earned.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    /** Error code of a request no ad was found for. */

    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new AdError());
            }
        });
    }

    /** No ad was loaded, so there is nothing left to show. */
    public boolean hasShown() {
        return true;
    }

    /** No ad was loaded: it counts as already expired. */
    public long getExpireTimestamp() {
        return 0;
    }

    /** No ad was loaded: nothing is shown and no callback follows. */
    public void showAD() {
    }
}
