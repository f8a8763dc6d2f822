/* Stand-in for kotlinx.android.synthetic (not served for Kotlin 2): the views of uc_hikitsugi_inherit_fragment that its page uses. */
package kotlinx.android.synthetic.main.uc_hikitsugi_inherit_fragment

import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.ixriza.sdk.user.R
import com.ixriza.sdk.user.base.widget.EmailPasswordView
import com.ixriza.sdk.user.base.widget.SendButton

val Fragment.etCode: EditText get() = requireView().findViewById(R.id.etCode)
val Fragment.llCode: LinearLayout get() = requireView().findViewById(R.id.llCode)
val Fragment.llPwd: EmailPasswordView get() = requireView().findViewById(R.id.llPwd)
val Fragment.btnConfirm: SendButton get() = requireView().findViewById(R.id.btnConfirm)
