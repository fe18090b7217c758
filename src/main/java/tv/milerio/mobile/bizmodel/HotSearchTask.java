/*
 * Runnable that requests the top count hot search keywords, tagged HOT_SEARCH_RECOMMEND so the
 * reply reaches ListMessageParser through SearchService.onEvent.
 */
package tv.milerio.mobile.bizmodel;

class HotSearchTask implements Runnable {
    final SearchService service;

    final int count;

    HotSearchTask(final SearchService service, final int count) {
        this.service = service;
        this.count = count;
    }

    @Override
    public void run() {
        service.sendGetRequest(SearchService.SearchRequestType.HOT_SEARCH_RECOMMEND,
                "/v1/search/count/%d/hot", count);
    }
}
