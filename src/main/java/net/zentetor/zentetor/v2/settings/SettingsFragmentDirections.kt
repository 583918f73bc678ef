package net.zentetor.zentetor.v2.settings

import c3.a_2
import c3.k_2

class SettingsFragmentDirections {
    companion object {
        /**
         * Builds the action that onPremiumClick passes to FragmentUtils.navigateTo.
         */
        fun showPremiumSettings(): k_2 = a_2(2131361905)
    }
}
