/*
 * Attaches the fragment's adapter to its result list and then runs its search, in that order.
 */
package tv.milerio.mobile.fragment;

class SearchGamePlayerSetAdapterTask implements Runnable {
    final SearchGamePlayerFragment fragment;

    SearchGamePlayerSetAdapterTask(SearchGamePlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.resultList.setAdapter(fragment.adapter);
        fragment.search();
    }

}
