package com.hd.dubai.wallpaper.dubaicity.wallpapers;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Result screen started by kamraj after a save or a set: shows the message stored under "helped"
 * and opens the more-apps screen.
 */
public class translated extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.translated);

        TextView helped = findViewById(R.id.helped);
        helped.setText(getSharedPreferences("makurnoir", MODE_PRIVATE).getString("helped", ""));

        findViewById(R.id.more).setOnClickListener(v -> startActivity(new Intent(translated.this, antitrust.class)));
    }
}
