/*
 * Loads one web page into this screen's WebView and shows it under a toolbar titled with the
 * privacy policy string; the back icon at the toolbar's end closes the screen.
 */
package com.common.module.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.common.module.R;

/**
 * Shows the privacy policy page whose address comes in the "url" extra.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ((TextView) findViewById(R.id.tvToolbarTitle)).setText(R.string.privacy_policy);
        ImageView ivEnd = findViewById(R.id.ivEnd);
        ivEnd.setImageResource(R.drawable.ic_back);
        ivEnd.setVisibility(View.VISIBLE);
        ivEnd.setOnClickListener(view -> finish());
        WebView webView = findViewById(R.id.webView);
        // A plain WebViewClient keeps links followed from the page inside this WebView instead of
        // handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
