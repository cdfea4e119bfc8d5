/*
 * Shows one editable row per CardBean and copies typed text back into both the bean's text and
 * contents, keyed by row position. Each holder keeps its current TextWatcher, so a rebind can
 * detach that watcher before it resets the row's text.
 */
package com.syrevex.qr.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrevex.qr.R
import com.syrevex.qr.bean.CardBean
import java.util.TreeMap

/**
 * A row per card field. contents holds each field's non-empty text under the card's index, in
 * index order.
 */
class CardAdapter(private val cards: List<CardBean>) : RecyclerView.Adapter<CardAdapter.Holder>() {

    /**
     * A TreeMap keeps its keys sorted, so iterating contents gives field texts in card order. A
     * field cleared to empty is removed from the map instead of being stored.
     */
    val contents = TreeMap<Int, String>()

    class Holder(val hint: TextView, val edit: EditText, root: android.view.View) : RecyclerView.ViewHolder(root) {
        var watcher: TextWatcher? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_card, parent, false)
        return Holder(view.findViewById(R.id.hint), view.findViewById(R.id.edit), view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Without this removal, every rebind would add one more watcher to the same EditText, and
        // setText below would fire all of them.
        holder.edit.removeTextChangedListener(holder.watcher)
        holder.hint.text = cards[position].hint
        holder.edit.hint = cards[position].hint
        // The text is restored from contents, not from the bean; a position with no entry starts
        // empty.
        holder.edit.setText(contents[position] ?: "")
        holder.watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The position is read when the text changes, not captured at bind time, so a
                // moved row writes to its current index. NO_POSITION, which a row being removed
                // reports, is ignored.
                val index = holder.bindingAdapterPosition
                if (index == RecyclerView.NO_POSITION) return
                cards[index].text = s?.toString() ?: ""
                if (s.isNullOrEmpty()) contents.remove(index) else contents[index] = s.toString()
            }
        }
        holder.edit.addTextChangedListener(holder.watcher)
    }

    override fun getItemCount() = cards.size
}
