/*
 * Builds a grid of twelve buttons, three to a row, and sends each click to the InputConnection set
 * last through setInputConnection. Digit and point keys commit their label at the cursor. The
 * delete key either removes one character before the cursor or replaces a selection with nothing.
 */
package com.DraneVia.GlucoseTestChecker;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The number keyboard of the Add tab. Its keys type into the field whose input connection it was
 * handed last; "." is there for Mmol/L, and DEL removes the selection or the character before the
 * cursor.
 */
public class MyKeyboard extends LinearLayout implements View.OnClickListener {
    private static final String DELETE = "DEL";
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", DELETE};
    private InputConnection inputConnection;

    public MyKeyboard(Context context) {
        this(context, null);
    }

    public MyKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // KEYS.length / 3 gives 4 rows; each button gets width 0 and weight 1, so the three
        // buttons share a row equally.
        for (int row = 0; row < KEYS.length / 3; row++) {
            LinearLayout keys = new LinearLayout(context);
            for (int i = row * 3; i < row * 3 + 3; i++) {
                Button key = new Button(context);
                key.setText(KEYS[i]);
                key.setOnClickListener(this);
                keys.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            addView(keys);
        }
    }

    public void setInputConnection(InputConnection inputConnection) {
        this.inputConnection = inputConnection;
    }

    @Override
    public void onClick(View view) {
        // setInputConnection must be called before the first click, because every branch below
        // uses the connection.
        String key = ((Button) view).getText().toString();
        if (!key.equals(DELETE)) {
            inputConnection.commitText(key, 1);
        } else if (TextUtils.isEmpty(inputConnection.getSelectedText(0))) {
            inputConnection.deleteSurroundingText(1, 0);
        } else {
            // Committing "" while text is selected replaces the whole selection. With no
            // selection, the branch above deletes only one character before the cursor.
            inputConnection.commitText("", 1);
        }
    }
}
