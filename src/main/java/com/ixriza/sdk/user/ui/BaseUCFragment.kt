/*
 * Base class for SDK pages. onCreateView inflates a shared frame with a back button and a title,
 * places the subclass's layoutId() inside its content area, and onViewCreated then calls setup().
 * The title-bar helpers look up views through requireView(), so they work only once the view
 * exists, that is, from setup() onward.
 */
package com.ixriza.sdk.user.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.ixriza.sdk.user.R
import com.ixriza.sdk.user.base.util.finish

/** SDK 页面：标题栏（返回、标题、右侧按钮）下面是页面自己的布局 */
abstract class BaseUCFragment : Fragment() {

    abstract fun layoutId(): Int

    abstract fun setup()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.uc_base_fragment, container, false)
        // With attachToRoot set to true, the page layout is added straight into flContent.
        inflater.inflate(layoutId(), root.findViewById<FrameLayout>(R.id.flContent), true)
        // The title-bar back button and the system back key (through UCActivity) both end up in
        // handleBackPressed.
        root.findViewById<View>(R.id.btnBack).setOnClickListener { handleBackPressed() }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setup() runs after the view exists, so subclasses can find their views and call the
        // title-bar helpers.
        setup()
    }

    /**
     * By default this closes the page through the finish extension. Subclasses override it to
     * change what back does.
     */
    open fun handleBackPressed() {
        finish()
    }

    fun hideTitle() {
        requireView().findViewById<View>(R.id.tvTitle).visibility = View.GONE
    }

    fun hideBack() {
        requireView().findViewById<View>(R.id.btnBack).visibility = View.GONE
    }

    fun showRightButton() {
        requireView().findViewById<View>(R.id.ivRight).visibility = View.VISIBLE
    }

    fun hideRightButton() {
        requireView().findViewById<View>(R.id.ivRight).visibility = View.GONE
    }

    fun setRightButtonBackground(resId: Int) {
        requireView().findViewById<View>(R.id.ivRight).setBackgroundResource(resId)
    }
}
