package com.callatro.touched.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.callatro.touched.R;

/**
 * Help screen. It shows the help picture; Back returns to the menu.
 */
public class HelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; Android throws once content has
        // been added to the window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//Full screen mode
        requestWindowFeature(Window.FEATURE_NO_TITLE);//Without names
        setContentView(R.layout.help_layout);
    }
}
