package com.galbetor.businessx;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galbetor_businessx.android.R;
import com.google.android.material.tabs.TabLayout;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.addTab(tabs.newTab().setText(R.string.tab_stock));
        tabs.addTab(tabs.newTab().setText(R.string.tab_sales));
    }
}
