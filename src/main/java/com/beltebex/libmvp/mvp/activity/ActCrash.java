/*
 * Shows a message string on its own screen: actionStart puts the text in an intent extra named
 * "msg" and launches this activity, and onCreate reads the same extra back into the text view.
 */
package com.beltebex.libmvp.mvp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.TextView;

import com.beltebex.libmvp.R;

public class ActCrash extends Activity{

    public static void actionStart(Context context, String msg){
        Log.e("文件","启动");
        Intent intent = new Intent(context, ActCrash.class);
        intent.putExtra("msg", msg);
        // NEW_TASK lets a context that is not an activity, such as the application context, start
        // this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        Log.e("文件","启动2");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash);
        Log.e("文件","启动2333");
        TextView textView = findViewById(R.id.text);
        textView.setText(getIntent().getStringExtra("msg"));
    }
}
