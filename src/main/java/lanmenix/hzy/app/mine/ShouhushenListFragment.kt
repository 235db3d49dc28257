/*
 * Builds the parent list fragment on LIST_SHOUHU, scoped by withList to the given userId.
 */
package lanmenix.hzy.app.mine

/**
 * 主页的守护神：给 userId 送礼的人，按金币从多到少
 */
class ShouhushenListFragment : GuanzhuFensiListFragment() {

    companion object {
        fun newInstance(entryType: Int, userId: Int) = ShouhushenListFragment().withList(LIST_SHOUHU, userId)
    }
}
