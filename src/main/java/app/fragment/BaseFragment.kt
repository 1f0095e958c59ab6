/*
 * Base for fragments that inflate a layout by id and split their setup into hooks the lifecycle
 * calls in order: bindViews once the view exists, setupViews once the activity is created, and
 * refreshData on every start. The fragment is also a click listener that hides the soft keyboard.
 */
package app.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment(), View.OnClickListener {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindViews(view)
    }

    // Hides the soft keyboard on any click handled by the fragment
    override fun onClick(v: View) {
        // Throws if the fragment is not attached to an activity; with no focused view the keyboard
        // is left alone.
        val currentActivity = activity!!
        val inputManager = currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val currentFocusedView = currentActivity.getCurrentFocus()

        if (currentFocusedView != null) {
            inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViews()

    }

    override fun onStart() {
        super.onStart()
        refreshData()
    }

    abstract fun bindViews(view: View)
    abstract fun getLayoutId(): Int

    abstract fun setupViews()
    abstract fun refreshData()

}
