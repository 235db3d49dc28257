/*
 * Picks which list the parent shows from entryType: 0 gives LIST_QINMI, and any other value gives
 * LIST_SHOUHU.
 */
package lanmenix.hzy.app.mine

/**
 * 守护页的一页：0 我守护（与我有礼物往来的人），1 守护我
 */
class ShouhuListFragment : GuanzhuFensiListFragment() {

    companion object {
        fun newInstance(entryType: Int) = ShouhuListFragment().withList(if (entryType == 0) LIST_QINMI else LIST_SHOUHU)
    }
}
