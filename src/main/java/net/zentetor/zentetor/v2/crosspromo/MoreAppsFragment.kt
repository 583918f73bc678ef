/*
 * Shows the cross-promotion apps held by MoreAppsViewModel as a vertical list. The view binding
 * exists only between onCreateView and onDestroyView. onViewCreated first obtains the view model
 * and then builds the list, because the adapter reads viewModel.apps. A tapped row passes its
 * CrossPromoApp back to viewModel.onAppClick together with the current context. The binding's root
 * is the RecyclerView itself.
 */
package net.zentetor.zentetor.v2.crosspromo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.RecyclerBinding
import promo.CrossPromoApp
import promo.MoreAppsViewModel

class MoreAppsFragment : Fragment() {
    private var _binding: RecyclerBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: MoreAppsViewModel

    /**
     * The list is fixed when the adapter is built and has no update path, so new content needs a
     * new adapter.
     */
    class AppAdapter(
        private val apps: List<CrossPromoApp>,
        private val onAppClicked: (CrossPromoApp) -> Unit
    ) : RecyclerView.Adapter<AppAdapter.AppViewHolder>() {

        class AppViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val icon: ImageView = view.findViewById(net.zentetor.zentetor.R.id.icon)
            val title: TextView = view.findViewById(net.zentetor.zentetor.R.id.title)
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AppViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(net.zentetor.zentetor.R.layout.item_app, viewGroup, false)
            return AppViewHolder(view)
        }

        override fun onBindViewHolder(viewHolder: AppViewHolder, position: Int) {
            val app = apps[position]

            viewHolder.itemView.setBackgroundResource(app.backgroundRes)
            viewHolder.icon.setImageResource(app.iconRes)
            viewHolder.title.setText(app.title)
            // Each bind replaces the listener, so a recycled row always opens the app it shows
            // now.
            viewHolder.itemView.setOnClickListener { onAppClicked(app) }
        }

        override fun getItemCount(): Int = apps.size
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = RecyclerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view hierarchy so the fragment does not keep it alive after the view is gone.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(MoreAppsViewModel::class.java)
        // Must run after the view model is assigned, since setupAppList reads viewModel.apps.
        setupAppList()
    }

    private fun setupAppList() {
        binding.root.layoutManager = LinearLayoutManager(requireContext())
        // requireContext() runs when the row is tapped, not when the list is built.
        binding.root.adapter = AppAdapter(viewModel.apps) { app ->
            viewModel.onAppClick(requireContext(), app)
        }
    }
}
