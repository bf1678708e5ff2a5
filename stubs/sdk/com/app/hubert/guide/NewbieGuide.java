/*
 * Stand-in for NewbieGuide (not served here): entry point that starts building a guide overlay for
 * a fragment's activity.
 */
package com.app.hubert.guide;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {
    private NewbieGuide() {
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }
}
