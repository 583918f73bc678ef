/*
 * Shows the home screen: a header with a formatted label and an icon leading to the main
 * destination, above a vertical list where each row is one catalog section holding up to three
 * scene tiles. A tile tap goes through onSceneClicked, which may first show an interstitial ad,
 * then records the opening and navigates with the scene id. The view binding exists only between
 * onCreateView and onDestroyView, and the header and list are set up in onViewCreated once it is
 * there.
 */
package net.zentetor.zentetor.v2.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import app.binding.FadingListBinding
import app.binding.ThreeItemBinding
import app.integration.FeatureFlags
import net.zentetor.zentetor.R
import net.zentetor.zentetor.ads.AdsManager
import scenes.SceneCatalog
import scenes.SceneItem
import scenes.SectionItem
import app.appopen.TimeFormatter
import app.appopen.layoutInflaterOf
import app.appopen.navigateTo

class HomeFragment : Fragment() {

    private var binding: FadingListBinding? = null

    private fun onSceneClicked(scene: SceneItem) {
        // With ads on, navigation waits for the interstitial's close callback; otherwise it
        // happens at once.
        if (AdsManager.isAdsEnabled()) {
            AdsManager.showInterstitialAndNotifyOnClose { showScene(scene) }
        } else {
            showScene(scene)
        }
    }

    private fun showScene(scene: SceneItem) {
        FeatureFlags.onSceneOpened()
        navigateTo(HomeDirections.actionToScene(scene.scene.id))
    }

    private fun setupHeader() {
        binding?.controls?.label?.text = TimeFormatter.formatLabel(requireContext())
        binding?.controls?.imageViewIcon?.setOnClickListener { navigateTo(HomeDirections.toMainAction()) }
    }

    private fun setupRecycler() {
        val adapter = ScenesAdapter(::onSceneClicked)
        adapter.setSections(SceneCatalog.sections)
        binding?.list?.layoutManager = LinearLayoutManager(requireContext())
        binding?.list?.adapter = adapter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FadingListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding views after they are destroyed; the
        // safe calls on binding then do nothing.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupHeader()
        setupRecycler()
    }

    class SceneViewHolder(
        private val binding: ThreeItemBinding,
        private val onSceneClicked: (SceneItem) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(section: SectionItem) {
            binding.footerText.setText(section.title)

            val items = listOf(binding.firstItem, binding.secondItem, binding.thirdItem)
            // Rows are recycled, so every slot is hidden first; otherwise a row reused for a
            // shorter section would keep showing the old tiles.
            items.forEach { item -> item.root.visibility = View.GONE }

            // Only as many slots as there are scenes are filled: a section with two scenes shows
            // the first two and leaves the third hidden, and scenes past the third are not shown.
            items.take(section.scenes.size).forEachIndexed { index, itemBinding ->
                val scene = section.scenes[index]

                itemBinding.root.contentDescription = itemBinding.root.resources.getString(scene.scene.nameRes)
                itemBinding.root.setOnClickListener { onSceneClicked(scene) }

                // The same dimension is used for width and height and the image is cropped to
                // fill, giving square tiles.
                Picasso.get()
                    .load(scene.scene.imageUrl)
                    .resizeDimen(R.dimen.item_image_size, R.dimen.item_image_size)
                    .centerCrop()
                    .into(itemBinding.image)

                itemBinding.root.visibility = View.VISIBLE
            }
        }
    }

    class ScenesAdapter(private val onSceneClicked: (SceneItem) -> Unit) :
        RecyclerView.Adapter<SceneViewHolder>() {

        private var sections: List<SectionItem> = listOf()

        override fun getItemCount() = sections.size

        override fun onBindViewHolder(holder: SceneViewHolder, position: Int) = holder.bind(sections[position])

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SceneViewHolder {
            val binding = ThreeItemBinding.inflate(parent.layoutInflaterOf(), parent, false)
            return SceneViewHolder(binding, onSceneClicked)
        }

        fun setSections(value: List<SectionItem>) {
            this.sections = value
            // Every row is rebound, since the whole list is replaced.
            notifyDataSetChanged()
        }
    }
}
