/*
 * Common supertype for every row holder the sound list adapter creates and binds.
 */
package ui.soundlist

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
