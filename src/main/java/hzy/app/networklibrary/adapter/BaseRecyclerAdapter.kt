/*
 * Inflates layoutId for every row and lets the subclass create the holder and bind each position.
 * Click and long-click handlers are attached once per holder. At tap time they look up the
 * holder's current position, so moved or recycled rows report their current index. They also read
 * onItemClickListener at tap time, so it can be set at any point.
 */
package hzy.app.networklibrary.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表适配器基类：每项用 layoutId 布局，子类创建 ViewHolder 并绑定数据，点击交给 onItemClickListener
 */
abstract class BaseRecyclerAdapter<T>(private val layoutId: Int, private val data: List<T>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder)

        fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
        }
    }

    /**
     * Renames the generated setter on the JVM, which would otherwise clash with
     * setOnItemClickListener below.
     */
    @set:JvmName("onItemClickListenerValue")
    var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    abstract fun getViewHolder(view: View): RecyclerView.ViewHolder?

    abstract fun initView(holder: RecyclerView.ViewHolder, position: Int)

    /** 列表上方加了头部时，ViewHolder 在本适配器数据中的位置 */
    fun getRealPosition(holder: RecyclerView.ViewHolder): Int = holder.bindingAdapterPosition

    override fun getItemCount(): Int = data?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A null holder from getViewHolder throws here.
        val holder = getViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))!!
        holder.itemView.setOnClickListener {
            val position = getRealPosition(holder)
            // NO_POSITION, as for a row already removed, is ignored.
            if (position != RecyclerView.NO_POSITION) {
                onItemClickListener?.onItemClickListener(position, holder)
            }
        }
        holder.itemView.setOnLongClickListener {
            val position = getRealPosition(holder)
            val listener = onItemClickListener
            if (position != RecyclerView.NO_POSITION && listener != null) {
                listener.onItemLongClickListener(position, holder)
                // The long click is consumed whenever a listener is set, even with the empty
                // default handler. With no listener it returns false and the view handles the long
                // press.
                true
            } else {
                false
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        initView(holder, position)
    }
}
