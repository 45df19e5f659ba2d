/*
 * Full-screen image viewer. It loads the image through GlideUtil from the IMAGEPATH extra and
 * shows the optional "t" extra as the title. The status bar is set to black with light-mode icons,
 * and tapping the image closes the screen.
 */
package com.zc.sq.shop.ui.mine.shopsign;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.com.syrabex.common.utils.GlideUtil;
import cn.com.syrabex.common.utils.StatusBarUtil;

import com.zc.sq.shop.BaseActivity;
import com.zc.sq.shop.R;

import org.jetbrains.annotations.Nullable;

public class PhotoActivity extends BaseActivity {

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarColor(this, R.color.black);
        StatusBarUtil.StatusBarLightMode(this);

        // The activity itself is the click listener, and its onClick finishes the activity when
        // the image is tapped.
        TouchImageView imageView = (TouchImageView) findViewById(R.id.imageView);
        imageView.setOnClickListener(this);
        TextView titleTv = findViewById(R.id.titleTv);


        String title = getIntent().getStringExtra("t");

        // Without a title extra, the title view keeps the text the layout gives it.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        String imagePath = getIntent().getStringExtra("IMAGEPATH");
        // TAG defaults to -1 when the extra is absent and is only logged.
        int tag = getIntent().getIntExtra("TAG", -1);
        Log.i("MainActivity", "11111111" + "   " + imagePath + "   " + tag);
        Log.e("--------tag", "onCreate: " + tag);
        Log.e("--------imagePath", "onCreate: " + imagePath);

        GlideUtil.loadImageView(this,imagePath,imageView, R.drawable.loading_normal);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView:
                finish();
                break;
        }
    }
}
