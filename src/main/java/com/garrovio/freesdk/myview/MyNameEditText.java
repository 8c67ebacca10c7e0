/*
 * Input field that filters typing one character at a time: each text change checks only the final
 * character and deletes it unless it is a CJK unified ideograph, an ASCII digit or an ASCII
 * letter.
 */
package com.garrovio.freesdk.myview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.garrovio.freesdk.util.YLLog;

public class MyNameEditText extends EditText {

    public MyNameEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MyNameEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyNameEditText(Context context) {
        super(context);
        init();
    }

    private void init() {
        setTag("no");
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.length() == 0) {
                    return;
                }
                // Only the last character is tested, so a paste with an invalid character earlier
                // in the text keeps that character.
                char c = s.charAt(s.length() - 1);
                YLLog.i(MyNameEditText.class,""+c);
                if (c>='\u4E00' && c<= '\u9FA5'){
                    // Chinese!

                }else if ((c>='0'&&c<='9')){

                }else if ((c>='A'&&c<='Z')||(c>='a'&&c<='z')){

                }else {
                    // setText re-enters onTextChanged with the shortened text, so deletion repeats
                    // until the last character is allowed or the text is empty; e.g. "ab#!" loses
                    // "!" and then "#".
                    s = s.subSequence(0, s.length() - 1).toString();
                    setText(s);
                    // Puts the cursor back at the end after setText replaced the text.
                    setSelection(getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
