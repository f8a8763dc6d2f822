/*
 * Form widgets for SDK pages: a send button tied to the text fields that must be filled, and a
 * password field. SendButton follows those fields' contents while idle; start and stop swap in a
 * loading label during a request and afterwards restore the label and recompute the enabled state.
 */
package com.ixriza.sdk.user.base.widget

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.ixriza.sdk.user.R

/** 只有相关输入框都有内容时可点；start/stop 显示请求中 */
class SendButton(context: Context, attrs: AttributeSet?) : Button(context, attrs) {
    private val relatedEditTexts = ArrayList<EditText>()
    /**
     * Holds the label from before start; it is non-null exactly while a request is shown.
     */
    private var idleText: CharSequence? = null

    fun addRelatedEditText(editText: EditText) {
        relatedEditTexts.add(editText)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // While a request is shown, typing does not enable the button again; stop
                // recomputes it instead.
                if (idleText == null) updateEnabled()
            }
        })
    }

    fun start() {
        // A second start keeps the first saved label, so stop never restores the loading text.
        if (idleText == null) idleText = text
        text = context.getString(R.string.sdk_loading)
        isEnabled = false
    }

    fun stop() {
        idleText?.let { text = it }
        idleText = null
        updateEnabled()
    }

    private fun updateEnabled() {
        // With no related fields the button is enabled, since all over an empty list is true.
        isEnabled = relatedEditTexts.all { it.text.isNotEmpty() }
    }
}

/** 密码输入框，可设置默认是否明文显示 */
class EmailPasswordView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val editText = EditText(context).apply {
        // Reads android:hint as a string resource; a literal hint, or none, leaves the hint null.
        hint = attrs?.getAttributeResourceValue(ANDROID_NS, "hint", 0)?.takeIf { it != 0 }?.let { context.getString(it) }
    }

    var password: String?
        get() = editText.text.toString()
        set(value) = editText.setText(value)

    init {
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Masked by default until setDefaultVisible(true) is called.
        setDefaultVisible(false)
    }

    fun setDefaultVisible(visible: Boolean) {
        editText.inputType = InputType.TYPE_CLASS_TEXT or
            if (visible) InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_TEXT_VARIATION_PASSWORD
    }

    private companion object {
        const val ANDROID_NS = "http://schemas.android.com/apk/res/android"
    }
}
