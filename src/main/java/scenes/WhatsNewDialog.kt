/*
 * Shows a titleless what's-new dialog and records it as seen once its view exists. show adds the
 * fragment under the tag whatsNew and keeps the listener. The action button calls onConfirm or
 * onCancel, chosen by Preferences.isConfirmNeeded, and then dismisses, while the close button only
 * dismisses.
 */
package scenes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.appopen.Preferences
import net.zentetor.zentetor.R

class WhatsNewDialog : DialogFragment()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_TITLE,
            R.style.Theme_ThreeTemplate
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        return inflater.inflate(
            R.layout.dialog_whatsnew,
            container,
            false
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    )
    {
        bindVisibility(view.findViewById<View>(R.id.lowerBackground))
        bindCloseButton(view.findViewById<ImageButton>(R.id.close))
        bindActionButton(view.findViewById<TextView>(R.id.button))
        // Written on every view creation, so closing without pressing any button still marks it
        // seen.
        Preferences.put(
            Preferences.WHATS_NEW_SEEN,
            true
        )
    }

    private fun bindCloseButton(view: ImageButton)
    {
        view.setOnClickListener { dismissOnClick(it) }
    }

    private fun dismissOnClick(v: View)
    {
        // Allowing state loss avoids an exception when dismissing after the activity has saved its
        // state.
        dismissAllowingStateLoss()
    }

    private fun bindActionButton(view: TextView)
    {
        // Read again here, so together with bindVisibility the lower background shows only when
        // the button offers confirm.
        if (Preferences.isConfirmNeeded())
        {
            view.setText(R.string.confirm)
            view.setOnClickListener { onConfirmClicked(it) }
        }
        else
        {
            view.setText(R.string.cancel)
            view.setOnClickListener { onCancelClicked(it) }
        }
    }

    private fun onConfirmClicked(v: View)
    {
        confirmListener?.onConfirm()
        dismissAllowingStateLoss()
    }

    private fun onCancelClicked(v: View)
    {
        confirmListener?.onCancel()
        dismissAllowingStateLoss()
    }

    private fun bindVisibility(view: View)
    {
        // INVISIBLE keeps the view's layout space, unlike GONE.
        view.visibility = if (Preferences.isConfirmNeeded()) View.VISIBLE else View.INVISIBLE
    }

    companion object
    {
        fun show(activity: AppCompatActivity, confirmListener: WhatsNewListener)
        {
            WhatsNewDialog().show(activity, confirmListener)
        }
    }

    /**
     * Held only in this field, so a fragment the system recreates has no listener and its clicks
     * notify nobody.
     */
    private var confirmListener: WhatsNewListener? = null

    fun show(activity: AppCompatActivity, confirmListener: WhatsNewListener)
    {
        val fragment = this
        activity.supportFragmentManager.beginTransaction().add(fragment, "whatsNew").commit()
        this.confirmListener = confirmListener
    }

    interface WhatsNewListener
    {
        fun onConfirm(): Unit
        fun onCancel(): Unit
    }
}
