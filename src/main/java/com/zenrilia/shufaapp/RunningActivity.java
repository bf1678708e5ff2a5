package com.zenrilia.shufaapp;

import androidx.appcompat.app.AppCompatActivity;

/**
 * An activity that knows whether it is in the foreground: running is true between onResume and
 * onPause, so work meant for a visible screen (dialogs, prompts) can be skipped otherwise.
 */
public class RunningActivity extends AppCompatActivity {

    private Boolean running = false;

    public Boolean getRunning() {
        return running;
    }

    @Override
    protected void onResume() {
        super.onResume();
        running = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        running = false;
    }
}
