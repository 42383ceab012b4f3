/*
 * Shows a full-width black text label in a 300-pixel-high frame; tapping it returns a "respond"
 * extra to the calling activity and closes the page.
 */
package com.callemex.uni_hsm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativePageActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = new FrameLayout(this);
        final TextView textView= new TextView(this);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(30);
        textView.setText("点击我将返回 并携带参数返回");
        //设置TextView中元素的布局
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,300);
        frameLayout.addView(textView,layoutParams);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("respond","我是原生页面");

                // TestModule.REQUEST_CODE is sent back as the result code, so the caller must
                // match that value rather than RESULT_OK.
                NativePageActivity.this.setResult(TestModule.REQUEST_CODE,intent);
                NativePageActivity.this.finish();
            }
        });
        setContentView(frameLayout);
    }
}
