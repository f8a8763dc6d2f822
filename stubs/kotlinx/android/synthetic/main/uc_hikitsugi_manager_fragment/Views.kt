/* Stand-in for kotlinx.android.synthetic (not served for Kotlin 2): the views of uc_hikitsugi_manager_fragment that its page uses. */
package kotlinx.android.synthetic.main.uc_hikitsugi_manager_fragment

import android.widget.Button
import androidx.fragment.app.Fragment
import com.ixriza.sdk.user.R
import com.ixriza.sdk.user.base.widget.SendButton

val Fragment.btnReg: Button get() = requireView().findViewById(R.id.btnReg)
val Fragment.btnSetPwd: SendButton get() = requireView().findViewById(R.id.btnSetPwd)
val Fragment.btnInherit: Button get() = requireView().findViewById(R.id.btnInherit)
