/*
 * Displays the recovery_pass layout and adds no listeners or logic, so the screen only shows its
 * static content.
 */
package com.shop.ibshop.ibshop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class Recovery_Pass  extends AppCompatActivity{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recovery_pass);
    }
}
