/*
 * Headers live in a private HeaderAdapter. setAdapter remembers the content adapter and, once any
 * header exists, installs a ConcatAdapter of headers followed by content. addHeaderView adds the
 * view and wraps the remembered adapter again when it was set before the first header.
 */
package hzy.app.networklibrary.view.headerrecycler

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that shows header views above its adapter's items. The adapter set is joined
 * after the headers, so inside it holder.bindingAdapterPosition is the position in its own data.
 */
class HeaderRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private val headerAdapter = HeaderAdapter()
    private var contentAdapter: Adapter<*>? = null

    fun addHeaderView(view: View) {
        if (view.layoutParams == null) {
            // A header without layout params is given full width and wrap-content height.
            view.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        headerAdapter.headers.add(view)
        headerAdapter.notifyItemInserted(headerAdapter.headers.size - 1)
        // A content adapter installed while there were no headers is set again here so setAdapter
        // wraps it; later headers only notify the existing ConcatAdapter.
        if (contentAdapter != null && adapter !is ConcatAdapter) adapter = contentAdapter
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        contentAdapter = adapter
        super.setAdapter(if (adapter == null || headerAdapter.headers.isEmpty()) adapter else ConcatAdapter(headerAdapter, adapter))
    }

    private class HeaderAdapter : Adapter<ViewHolder>() {
        val headers = ArrayList<View>()

        /**
         * The view type equals the position, so each header gets a holder built from its own view
         * and is never bound at another position.
         */
        override fun getItemViewType(position: Int): Int = position

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            object : ViewHolder(headers[viewType]) {}

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        }

        override fun getItemCount(): Int = headers.size
    }
}
