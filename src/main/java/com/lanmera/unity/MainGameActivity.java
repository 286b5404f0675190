package com.lanmera.unity;

import android.os.Bundle;

/**
 * Concrete launch activity. All behaviour comes from XUnityActivity, and onCreate adds nothing.
 */
public class MainGameActivity  extends XUnityActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
