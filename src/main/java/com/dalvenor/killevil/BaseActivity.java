/*
 * AppCompat activity base whose only override passes the persistable-state onCreate variant
 * unchanged to the superclass.
 */
package com.dalvenor.killevil;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

}
