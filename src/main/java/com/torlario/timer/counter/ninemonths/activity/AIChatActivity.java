/*
 * Screen that shows a chat web page inside a WebView, with a spinner while it loads and a back
 * button. onCreate inflates the layout and then binds views, listeners and the page in that order,
 * because the later steps use the views that initViews finds. The inner WebViewClient keeps every
 * link inside the same WebView.
 */
package com.torlario.timer.counter.ninemonths.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.torlario.timer.counter.ninemonths.R;

public class AIChatActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivBack;
    private ProgressBar progress_ai_chat;
    private WebView web_view_chat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aichat);
        initViews();
        initListeners();
        initActions();

    }

    private void initViews() {
        ivBack = findViewById(R.id.ivBack);
        web_view_chat = findViewById(R.id.web_view_chat);
        progress_ai_chat = findViewById(R.id.progress_ai_chat);

    }

    private void initListeners() {
        ivBack.setOnClickListener(this);
    }

    private void initActions() {
        web_view_chat.getSettings().setJavaScriptEnabled(true);
        web_view_chat.setWebViewClient(new AIChatActivity.AppWebViewClients (progress_ai_chat));
        web_view_chat.loadUrl("https://companion.example/pregnancy-chat-gpt-your-ai-companion/");


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }
    /**
     * The spinner is made visible only in this constructor, so it shows for the first load; later
     * navigations hide it again when they finish but never show it.
     */
    public class AppWebViewClients extends WebViewClient {
        private ProgressBar progressBar;

        public AppWebViewClients(ProgressBar progressBar) {
            this.progressBar=progressBar;
            progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Returning true after loading the URL tells the WebView the app handled the
            // navigation, so links open in this view instead of another app.
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }
    }


}
