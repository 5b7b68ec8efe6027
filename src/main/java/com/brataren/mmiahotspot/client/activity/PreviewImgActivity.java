/*
 * Shows a single image, center-cropped with a default placeholder, from the path given in the
 * intent's "path" extra. A tap on the image or the back key closes the screen with the same slide
 * animation. initData and bindListeners use the path and image that initViews sets, so initViews
 * must run before them.
 */
package com.brataren.mmiahotspot.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;

public class PreviewImgActivity extends BaseActivity {
    private String path;
    private ImageView image;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_preview_img);
    }

    @Override
    protected void initViews() {
        path = getIntent().getStringExtra("path");
        image = (ImageView) findViewById(R.id.image);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        GlideImageLoader.getInstance().loadImageCenterCrop(context,path,image,R.mipmap.icon_default_pic);
    }

    @Override
    protected void bindListeners() {
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }


    public void back() {
        finish();
        // The transition is applied right after finish, so both exit routes use the bottom push
        // animation.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    @Override
    public void onBackPressed() {
        // The default back handling is not called; back() already finishes the activity and adds
        // the animation.
        back();
    }

}
