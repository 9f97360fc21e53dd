/*
 * Activity with no content of its own; onCreate only performs the base Activity setup.
 */
package com.bt7086.forumapp.activity;

import android.app.Activity;
import android.os.Bundle;

public class AdActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
