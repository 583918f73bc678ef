/*
 * Shows the email collection UI as a non-cancelable dialog fragment whose layout depends on a
 * CollectionUiType. A companion factory sets the mode and config on a new instance, and onCreate
 * copies them into a fragment-scoped CollectionViewModel. Later lifecycle steps read the ViewModel
 * rather than the fields: onCreateDialog and onStart use the mode to choose window flags and size,
 * and onViewCreated sets up the bound view. onViewCreated also registers with TrackingManager, and
 * onDestroyView removes that registration. A TrackingManager close callback dismisses the dialog.
 */
package app.email.dialog

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.email.binding.EmailCollectionViewBinding
import collection.CollectionConfig
import collection.CollectionUiType
import io.torverel.email.collection.R
import tracking.TrackingManager

class EmailCollectionDialog : DialogFragment(), TrackingManager.Listener {

    private lateinit var viewModel: CollectionViewModel
    private var _binding: EmailCollectionViewBinding? = null
    /**
     * Set only by create and not saved to a Bundle, so they are null on a fragment the system
     * recreates; the ViewModel keeps the earlier values then.
     */
    private var configMode: CollectionUiType? = null
    private var config: CollectionConfig? = null

    companion object {
        fun newInstance(config: CollectionConfig): EmailCollectionDialog {
            return create(CollectionUiType.ONBOARDING, config)
        }

        fun newSheetInstance(config: CollectionConfig): EmailCollectionDialog {
            return create(CollectionUiType.PRE_DISCOUNT, config)
        }

        fun newDismissibleInstance(config: CollectionConfig): EmailCollectionDialog {
            return create(CollectionUiType.IN_APP, config)
        }

        fun newDialogInstance(config: CollectionConfig): EmailCollectionDialog {
            return create(CollectionUiType.IN_APP_DIALOG, config)
        }

        /**
         * Each public factory differs only in the CollectionUiType passed here, for example
         * newSheetInstance gives PRE_DISCOUNT.
         */
        private fun create(configMode: CollectionUiType, config: CollectionConfig): EmailCollectionDialog {
            return EmailCollectionDialog().also { dialog ->
                dialog.configMode = configMode
                dialog.config = config
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setCancelable(false)

        // updateConfig skips nulls, so a recreated fragment with null fields leaves the values
        // already held by the ViewModel in place.
        viewModel = ViewModelProvider(this).get(CollectionViewModel::class.java)
        viewModel.updateConfig(configMode, config)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)

        // onCreateDialog runs after onCreate, so viewModel is already set here. Every mode except
        // PRE_DISCOUNT clears the translucent status flag.
        if (CollectionUiType.PRE_DISCOUNT != viewModel.configMode) {
            dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View {

        _binding = EmailCollectionViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Undoes the addListener call in onViewCreated, so the shared manager holds no reference
        // to a destroyed view.
        TrackingManager.sharedInstance.removeListener(this)
        _binding = null
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.apply {
            // Width always fills the screen. Height wraps content only for IN_APP_DIALOG, and
            // every other mode fills the screen.
            setLayout(
                MATCH_PARENT,
                if (CollectionUiType.IN_APP_DIALOG == viewModel.configMode) { WRAP_CONTENT } else { MATCH_PARENT }
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val configMode = viewModel.configMode
        val config = viewModel.config

        // Nothing to show without a ui type and a config.
        if (configMode == null || config == null) {
            dismissAllowingStateLoss()
            return
        }

        // Registered only after the null check above, so a dismissed dialog never becomes a
        // listener.
        TrackingManager.sharedInstance.addListener(this)

        // The third setup argument is true only below API 30 (R).
        val isApi30Plus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
        binding.collectionView.setup(configMode,config, !isApi30Plus)
        // savedInstanceState is null only on first creation, so restoring the fragment does not
        // track the shown event again or repeat the focus request.
        if (savedInstanceState == null) {
            binding.collectionView.trackShown()
            if (isApi30Plus && config.getSettings().isFocusPending()) {
                dialog?.window?.let { window ->
                    config.getSettings().setFocusPending(false)
                    binding.collectionView.requestEmailFocus(window)
                }
            }
        }
    }

    /**
     * TrackingManager callback that closes the dialog. The state-loss-tolerant variant lets this
     * run even after state is saved.
     */
    override fun onClosed() {
        dismissAllowingStateLoss()
    }

    override fun getTheme(): Int {
        return R.style.EmailCollectionDialogTheme
    }

    override fun onResult(email: String, subscribed: Boolean, submitted: Boolean) {
        // no op
    }

    /**
     * Valid only between onCreateView and onDestroyView, and throws NullPointerException outside
     * that span.
     */
    private val binding: EmailCollectionViewBinding
        get() = _binding!!
}
