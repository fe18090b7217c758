/*
 * Attaches the fragment's adapter to its result list, then runs its search.
 */
package tv.milerio.mobile.fragment;

class SearchGameSetAdapterTask implements Runnable {
    final SearchGameFragment fragment;

    SearchGameSetAdapterTask(SearchGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.resultList.setAdapter(fragment.adapter);
        fragment.search();
    }

}
