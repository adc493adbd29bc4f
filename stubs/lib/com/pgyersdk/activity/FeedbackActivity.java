package com.pgyersdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the pgyer SDK's feedback screen (the SDK is not served); declared in the manifest
 * and opened by a shake ({@link com.pgyersdk.feedback.PgyFeedbackShakeManager}). A plain form: a
 * field for the text and a send button. This machine has no feedback service, so sending closes
 * the screen.
 */
public class FeedbackActivity extends Activity {

    private static boolean sBarImmersive;

    public static void setBarImmersive(boolean barImmersive) {
        sBarImmersive = barImmersive;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An immersive bar: the status bar lies over the form, which keeps clear of it.
        if (sBarImmersive) getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        form.setPadding(padding, padding, padding, padding);
        EditText text = new EditText(this);
        text.setHint("Your feedback");
        text.setMinLines(5);
        text.setGravity(Gravity.TOP);
        form.addView(text, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Button send = new Button(this);
        send.setText("Send");
        send.setOnClickListener(v -> finish());
        form.addView(send, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(form);
        findViewById(android.R.id.content).setFitsSystemWindows(true);
    }
}
