package com.cydelix.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.cydelix.cswpt.R;

/**
 * A text box with a send button; the send button hands the text to the listener.
 */
public class CommentDialog extends Dialog {

    /** Gets the text when the send button is tapped. */
    public interface OnSendClickListener {
        void onSendClick(String content);
    }

    private OnSendClickListener listener;

    public CommentDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_comment);
        final EditText input = (EditText) findViewById(R.id.et_comment_content);
        findViewById(R.id.tv_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSendClick(input.getText().toString());
                }
            }
        });
    }

    public void setOnSendClickListener(OnSendClickListener listener) {
        this.listener = listener;
    }
}
