/*
 * Screen that shows a fixed premium image and a back button. onCreate inflates the layout, then
 * initViews stores the context and finds the views before initActions uses them, so the three init
 * calls must keep their order.
 */
package com.torlario.timer.counter.ninemonths.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.torlario.timer.counter.ninemonths.R;

public class AIChatPremiumActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivBack;
    private ImageView IvAiChatImg;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aichat_premium);
        initViews();
        initListeners();
        initActions();

    }

    private void initViews() {
        context=AIChatPremiumActivity.this;
        IvAiChatImg = findViewById(R.id.IvAiChatImg);
        ivBack = findViewById(R.id.ivBack);

    }

    private void initListeners() {
        ivBack.setOnClickListener(this);
    }

    private void initActions() {

        // Glide loads the bundled drawable into the image view, showing no_image_box while it
        // loads and in its place if the load fails.
        Glide.with(context).load(R.drawable.ic_ai_premium_image)
                .error(R.drawable.no_image_box)
                .placeholder(R.drawable.no_image_box)
                .into(IvAiChatImg);



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }


}
