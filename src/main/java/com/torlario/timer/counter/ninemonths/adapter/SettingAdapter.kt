/*
 * Lists the background tracks on the settings screen, one row a track link: the track's name (the
 * link's file name without its extension) and a switch that is on while HomeActivity.audioList
 * holds the link. Toggling the switch reports the row's position, the new state and the link.
 */
package com.torlario.timer.counter.ninemonths.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.torlario.timer.counter.ninemonths.R
import com.torlario.timer.counter.ninemonths.activity.HomeActivity
import com.torlario.timer.counter.ninemonths.listener.SettingItemClickListener

class SettingAdapter(
    private val context: Context,
    private val listener: SettingItemClickListener,
    trackList: ArrayList<String>
) : RecyclerView.Adapter<SettingAdapter.SettingViewHolder>() {

    private val diffCallback = object : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    }

    val differ = AsyncListDiffer(this, diffCallback)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_setting_adapter_item, parent, false)
        return SettingViewHolder(view)
    }

    override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {
        val link = differ.currentList[position]
        holder.tvTrackName.text = link.substringAfterLast('/').substringBeforeLast('.')
        // The listener is detached while the state is restored, so rebinding reports nothing.
        holder.switchToggle.setOnCheckedChangeListener(null)
        holder.switchToggle.isChecked = HomeActivity.audioList.contains(link)
        holder.switchToggle.setOnCheckedChangeListener { _, isChecked ->
            listener.onItemClick(holder.adapterPosition, isChecked, link)
        }
    }

    override fun getItemCount(): Int = differ.currentList.size

    class SettingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTrackName: AppCompatTextView = itemView.findViewById(R.id.tvTrackName)
        val switchToggle: SwitchCompat = itemView.findViewById(R.id.switchToggle)
    }
}
